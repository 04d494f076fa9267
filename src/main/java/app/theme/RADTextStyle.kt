/*
 * Holds a font resource id, a size and a line height as Ints. It applies them either to a
 * View-system TextView or to a Compose TextStyle. applyTo sets the size in sp and passes the line
 * height through toPx, while toTextStyle treats both values as sp.
 */
package app.theme

import android.util.TypedValue
import android.widget.TextView
import androidx.compose.ui.text.TextStyle as ComposeTextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import utils.toPx
import utils.toPxFloat

data class TextStyle(
    val fontFamily: Int,
    private val fontSize: Int,
    val lineHeight: Int,
) {
    fun applyTo(textView: TextView) {
        val fontSize = this.fontSize.toFloat()
        // TextViewCompat.setLineHeight expects pixels, so the line height is converted, while the
        // size goes to setTextSize with an sp unit.
        val lineHeightPx = lineHeight.toPx()

        // Resource id 0 names no font: the view keeps its typeface, as toTextStyle keeps the default.
        if (fontFamily != 0) textView.typeface = ResourcesCompat.getFont(textView.context, fontFamily)
        TextViewCompat.setLineHeight(textView, lineHeightPx)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
    }

    /**
     * Returns the size after toPxFloat, truncated to an Int, rather than the stored value.
     */
    fun getFontSize(): Int {
        return fontSize.toPxFloat().toInt()
    }


    /**
     * A fontFamily of 0 selects FontFamily.Default, and any other value is used as a font resource
     * id. Both branches center text within its line height with no trimming.
     */
    fun toTextStyle(): ComposeTextStyle {
        return if (fontFamily == 0) {
            ComposeTextStyle(
                fontSize = fontSize.sp,
                lineHeight = lineHeight.sp,
                fontFamily = FontFamily.Default,
                lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
            )
        } else {
            ComposeTextStyle(
                fontSize = fontSize.sp,
                lineHeight = lineHeight.sp,
                fontFamily = FontFamily(Font(fontFamily)),
                lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None),
            )
        }
    }
}
