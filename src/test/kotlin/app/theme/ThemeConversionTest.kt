/*
 * Runs at the xhdpi qualifier, where density is 2, so each expected pixel figure is twice the dp
 * or sp figure it comes from.
 */
package app.theme

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import utils.DimensionUtils

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class ThemeConversionTest {
    @Test
    fun dpBecomePixelsAtTheDisplayDensity() {
        assertEquals(32f, DimensionUtils.dpToPx(16), 0f)
        // 1.4 × 2 = 2.8, which scale is expected to return as 3.
        assertEquals(3, DimensionUtils.scale(1.4f))
    }

    @Test
    fun textStyleSetsSpSizeAndPixelLineHeight() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = TextView(activity)
        val typeface = view.typeface

        // At density 2 and the default font scale, size 16 becomes a textSize of 32 px and line
        // height 20 becomes 40 px. The typeface read beforehand must come through unchanged.
        TextStyle(0, 16, 20).applyTo(view)

        assertEquals(32f, view.textSize, 0f)
        assertEquals(40, view.lineHeight)
        assertEquals(typeface, view.typeface)
    }
}
