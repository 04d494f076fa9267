package extensions

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.ColorInt

fun hideKeyboard(context: Context, view: View) {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Gives the view a rounded background of the given colour with a stroke; sizes are pixels.
 */
fun setBorderAndBackground(
    view: View,
    borderWidth: Float,
    @ColorInt borderColor: Int,
    @ColorInt backgroundColor: Int,
    borderRadius: Float,
) {
    view.background = GradientDrawable().apply {
        setColor(backgroundColor)
        setStroke(borderWidth.toInt(), borderColor)
        cornerRadius = borderRadius
    }
}

/**
 * Tints the text cursor; the cursor drawable can be read from Android 10 on.
 */
fun EditText.setCursorColor(@ColorInt color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        textCursorDrawable?.setTint(color)
    }
}

/**
 * Replaces the given margins, in pixels, and keeps the others.
 */
fun View.setMargins(left: Float? = null, top: Float? = null, right: Float? = null, bottom: Float? = null) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(
        left?.toInt() ?: params.leftMargin,
        top?.toInt() ?: params.topMargin,
        right?.toInt() ?: params.rightMargin,
        bottom?.toInt() ?: params.bottomMargin,
    )
    layoutParams = params
}
