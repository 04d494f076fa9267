/*
 * Converts nullable integer amounts stored in hundredths to Double (1999 becomes 19.99) and tests
 * them for null or zero.
 */
package gr.valdato.MVI_Base_Android.utilities

fun Int?.getActualPriceDouble(): Double? {
    return if (this != null) {
        this.toDouble() / 100
    } else {
        null
    }
}

fun Int?.isNullOrZero(): Boolean {
    return this == null || this == 0
}
