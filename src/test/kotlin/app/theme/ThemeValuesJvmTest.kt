/*
 * Plain JVM checks of the theme value types: how Color2 turns a hex string and an alpha into an
 * ARGB int, and how PaddingValues resolves its sides.
 */
package app.theme

import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Test

class ThemeValuesJvmTest {
    @Test
    fun hexColoursBecomeArgbWithTheGivenAlpha() {
        assertEquals(0xFF415160.toInt(), Color2("#415160").toColorInt())
        assertEquals(0xFFFFFFFF.toInt(), Color2("FFFFFF").toColorInt())
        // Alpha 0.3 × 255 = 76.5, which is expected as 0x4D (77) in the top byte over black.
        assertEquals(0x4D000000, Color2("#000000", .3f).toColorInt())
        assertEquals(0, Color2("000000", 0.0f).toColorInt())
        assertEquals(0, Color2("").toColorInt())
    }

    @Test
    fun explicitPaddingSidesOverrideTheirAxis() {
        val padding = PaddingValues(horizontal = 8.dp, vertical = 4.dp, left = 2.dp)
        // vertical 4 dp gives both top and bottom. The explicit left of 2 dp overrides horizontal
        // for that side only, so right keeps 8 dp.
        assertEquals(listOf(4.dp, 4.dp, 2.dp, 8.dp), listOf(padding.top, padding.bottom, padding.left, padding.right))
    }
}
