package ui.extensions

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import app.theme.Color2
import app.theme.TextStyle

/**
 * One run of text with its own text style and colour, for [setStyledText].
 */
class StyledSpanText(val text: String, val style: TextStyle, val color: Color2)

/**
 * Shows the runs one after another, each in its own size and colour.
 */
fun TextView.setStyledText(vararg spans: StyledSpanText) {
    val builder = SpannableStringBuilder()
    spans.forEach { span ->
        val start = builder.length
        builder.append(span.text)
        builder.setSpan(ForegroundColorSpan(span.color.toColorInt()), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(AbsoluteSizeSpan(span.style.getFontSize()), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    text = builder
}
