/*
 * Holds the optional weight, size and color spans and an underline flag that getFormattedTextV2
 * applies to one piece of text; null spans are skipped.
 */
package gr.valdato.MVI_Base_Android.utilities

import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import gr.valdato.MVI_Base_Android.helpers.DSQTypefaceSpan

class FormattedModel(
    var weightSpan: DSQTypefaceSpan? = null,
    var sizeSpan: AbsoluteSizeSpan? = null,
    var colorSpan: ForegroundColorSpan? = null,
    var underline: Boolean = false,
) {
}
