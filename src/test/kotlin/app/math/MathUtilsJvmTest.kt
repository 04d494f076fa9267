/*
 * Checks the rounding extensions: values beyond Int range clamp to Int.MAX_VALUE or Int.MIN_VALUE,
 * 2.5 rounds to 3, -2.5f rounds to -2, and NaN throws IllegalArgumentException.
 */
package app.math

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class MathUtilsJvmTest {

    @Test
    fun roundingClampsToIntAndRefusesNaN() {
        assertEquals(Int.MAX_VALUE, 3e9.roundDoubleToInt())
        assertEquals(Int.MIN_VALUE, (-3e9).roundDoubleToInt())
        assertEquals(3, 2.5.roundDoubleToInt())
        assertEquals(-2, (-2.5f).roundFloatToInt())
        assertThrows(IllegalArgumentException::class.java) { Double.NaN.roundDoubleToLong() }
    }
}
