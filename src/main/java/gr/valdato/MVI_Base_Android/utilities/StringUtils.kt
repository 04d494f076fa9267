package gr.valdato.MVI_Base_Android.utilities

import android.graphics.Typeface
import android.text.Spanned
import androidx.core.text.HtmlCompat
import gr.valdato.MVI_Base_Android.enums.TypographyWeights
import gr.valdato.MVI_Base_Android.helpers.DSQTypefaceSpan
import java.text.NumberFormat
import java.util.Locale

/**
 * String checks and formats shared by the screens.
 */
object StringUtils {

    private const val METERS_PER_KILOMETER = 1000f

    @JvmStatic
    fun isNullOrEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isNotNullOrEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    @JvmStatic
    fun areEqual(first: String?, second: String?): Boolean = first == second

    /** The span that draws text in the given weight. */
    @JvmStatic
    fun getSpecificSpan(weight: TypographyWeights): DSQTypefaceSpan = DSQTypefaceSpan(
        when (weight) {
            TypographyWeights.Light -> Typeface.create("sans-serif-light", Typeface.NORMAL)
            TypographyWeights.Bold -> Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            TypographyWeights.Regular -> Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        }
    )

    /** Thousands grouped with '.', e.g. 12345 -> "12.345". */
    @JvmStatic
    fun formatIntegerToThousands(value: Int): String = NumberFormat.getNumberInstance(Locale.ITALY).format(value.toLong())

    /** A distance in meters: "850 m" below a kilometer, "1,2 km" from one kilometer up. */
    @JvmStatic
    fun getFormatedDistance(meters: Float): String =
        if (meters < METERS_PER_KILOMETER) {
            String.format(Locale.ITALY, "%.0f m", meters)
        } else {
            String.format(Locale.ITALY, "%.1f km", meters / METERS_PER_KILOMETER)
        }

    /** text read as HTML; null reads as empty. */
    @JvmStatic
    fun getHtmlText(text: String?): Spanned = HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
}
