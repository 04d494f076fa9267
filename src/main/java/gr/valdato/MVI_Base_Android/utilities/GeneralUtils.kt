package gr.valdato.MVI_Base_Android.utilities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import dialogs.DialogActionListener
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.DSQApplication
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Colours, drawables and locale of the application, and the system screens the app hands over to
 * (dialer, map directions).
 */
object GeneralUtils {

    private const val GREEK = "el"

    @JvmStatic
    fun getProperColor(colorRes: Int): Int = ContextCompat.getColor(DSQApplication.getContext(), colorRes)

    @JvmStatic
    fun getProperDrawable(drawableRes: Int): Drawable? =
        ContextCompat.getDrawable(DSQApplication.getContext(), drawableRes)

    /** True while the app runs in Greek. */
    @JvmStatic
    fun isGreekLocale(): Boolean = Locale.getDefault().language == GREEK

    @JvmStatic
    fun getGreekLocale(): Locale = Locale(GREEK, "GR")

    /** Opens the dialer with number, a "tel:" URI. */
    @JvmStatic
    fun callNumber(context: Context?, number: String) {
        context?.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(number.replace(" ", ""))))
    }

    /** Opens map directions from origin to destination. */
    @JvmStatic
    fun startNavigationToLatLng(activity: WeakReference<Activity>, origin: LatLng, destination: LatLng) {
        val uri = Uri.parse(
            "https://www.google.com/maps/dir/?api=1&origin=${origin.latitude},${origin.longitude}" +
                "&destination=${destination.latitude},${destination.longitude}"
        )
        activity.get()?.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    /** A dialog whose left button opens the app's settings and whose right button closes it. */
    @JvmStatic
    fun showErrorDialog(activity: Activity?, title: String?, message: String?, listener: DialogActionListener) {
        if (activity == null || activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(R.string.general_dialog_settings) { _, _ -> listener.onLeftButtonClicked() }
            .setPositiveButton(R.string.general_dialog_close) { _, _ -> listener.onRightButtonClicked() }
            .show()
    }
}
