/*
 * Returns the display width in pixels, choosing the API by SDK level.
 */
package ui.display

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display

@Suppress("DEPRECATION")
fun Context.getScreenWidth(): Int {
    val outMetrics = DisplayMetrics()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        this.display?.getRealMetrics(outMetrics)
    } else {
        // Below API 30, only an Activity gets a display; any other Context leaves the new
        // DisplayMetrics unfilled, so the result is 0.
        val display: Display? = if (this is Activity) this.windowManager.defaultDisplay else null
        display?.getMetrics(outMetrics)
    }
    return outMetrics.widthPixels
}
