/*
 * Parcelable wrapper for a string resource id. writeToParcel writes only the int, and CREATOR
 * rebuilds the instance by reading that int back.
 */
package resource

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

data class StringResource(@StringRes val resourceId: Int): Parcelable {

    private class StringResourceCreator : Parcelable.Creator<StringResource> {
        override fun newArray(size: Int): Array<StringResource?> = arrayOfNulls(size)
        override fun createFromParcel(parcel: Parcel): StringResource = StringResource(parcel.readInt())
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field that Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<StringResource> = StringResourceCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(resourceId)
    }
}
