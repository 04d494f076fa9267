package app.theme

import android.util.TypedValue
import android.widget.TextView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import utils.toPx
import utils.toPxFloat

data class RADTextStyle(
    val fontFamily: Int,
    private val fontSize: Int,
    val lineHeight: Int,
) {
    fun applyTo(textView: TextView) {
        val fontSize = this.fontSize.toFloat()
        val lineHeightPx = lineHeight.toPx()
        val fontFamily = ResourcesCompat.getFont(textView.context, this.fontFamily)

        textView.typeface = fontFamily
        // TextViewCompat.setLineHeight takes pixels, hence toPx. The size is set in sp, so it
        // scales with the user's font setting.
        TextViewCompat.setLineHeight(textView, lineHeightPx)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
    }

    fun getFontSize(): Int {
        return fontSize.toPxFloat().toInt()
    }


    fun toTextStyle(): TextStyle {
        // Resource id 0 is not a valid font resource, so this case skips Font(fontFamily).
        return if (fontFamily == 0) {
            TextStyle(
                fontSize = fontSize.sp,
                lineHeight = lineHeight.sp,
                fontFamily = e3.l_2.d.b(),
                lineHeightStyle = k3.h_2(k3.h_2.a_2.a.a(), k3.h_2.c_2.a.b()),
            )
        } else {
            TextStyle(
                fontSize = fontSize.sp,
                lineHeight = lineHeight.sp,
                fontFamily = FontFamily(Font(fontFamily)),
                lineHeightStyle = k3.h_2(k3.h_2.a_2.a.a(), k3.h_2.c_2.a.b()),
            )
        }
    }
}
