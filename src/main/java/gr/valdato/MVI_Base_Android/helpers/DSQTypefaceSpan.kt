package gr.valdato.MVI_Base_Android.helpers

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Custom span class for setting a custom font to any segment of text.
 */
class DSQTypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {
	override fun updateDrawState(paint: TextPaint) {
		paint.typeface = typeface
	}

	/**
	 * Setting the typeface during measuring as well keeps layout widths in line with what is
	 * drawn. A null typeface puts the paint back to the default face.
	 */
	override fun updateMeasureState(paint: TextPaint) {
		paint.typeface = typeface
	}
}
