package utils

import android.content.res.Resources
import android.widget.TextView
import app.theme.TextStyle
import kotlin.math.roundToInt

/**
 * Converts dp to pixels with the display's density and applies RAD text styles to views.
 */
object DimensionUtils {
    fun dpToPx(dp: Number): Float = dp.toFloat() * Resources.getSystem().displayMetrics.density

    /**
     * dp in whole pixels, rounded to the nearest.
     */
    fun scale(dp: Number): Int = dpToPx(dp).roundToInt()

    fun applyTextStyle(textView: TextView, style: TextStyle) {
        style.applyTo(textView)
    }
}

fun Int.toPx(): Int = DimensionUtils.scale(this)

fun Int.toPxFloat(): Float = DimensionUtils.dpToPx(this)
