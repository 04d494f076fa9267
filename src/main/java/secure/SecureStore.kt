package secure

import android.content.Context
import gr.valdato.MVI_Base_Android.DSQApplication

/**
 * Values kept apart from the other preferences, in a preferences file private to the app. The
 * values are not encrypted.
 */
class SecureStore private constructor(context: Context) {
    private val preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    object Holder {
        @JvmStatic
        fun instance(): SecureStore = SecureStore(DSQApplication.getContext())
    }

    /** "" when nothing is stored under name. */
    fun read(name: String): String = preferences.getString(name, "") ?: ""

    fun write(name: String, value: String?) {
        preferences.edit().putString(name, value).commit()
    }

    private companion object {
        const val FILE_NAME = "gr.valdato.MVI_Base_Android.secure"
    }
}
