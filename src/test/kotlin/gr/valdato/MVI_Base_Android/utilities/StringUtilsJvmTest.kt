/*
 * Pins the formatters' output. Below 1000 metres a distance is whole metres with " m". From 1000
 * up it is kilometres with one decimal and a comma, so 12345 gives "12,3 km". Thousands are
 * grouped with dots, so 12345 gives "12.345".
 */
package gr.valdato.MVI_Base_Android.utilities

import org.junit.Assert.assertEquals
import org.junit.Test

class StringUtilsJvmTest {
    @Test
    fun distancesBelowAKilometerShowMetersAndAboveShowKilometers() {
        assertEquals("850 m", StringUtils.getFormatedDistance(850f))
        assertEquals("1,0 km", StringUtils.getFormatedDistance(1000f))
        assertEquals("12,3 km", StringUtils.getFormatedDistance(12345f))
    }

    @Test
    fun thousandsAreGroupedWithDots() {
        assertEquals("12.345", StringUtils.formatIntegerToThousands(12345))
        assertEquals("999", StringUtils.formatIntegerToThousands(999))
    }
}
