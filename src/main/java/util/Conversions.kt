package util

import formatting.toDisplayString

/**
 * Cart amounts come in cents: 123456 is 1.234,56.
 */
object Conversions {
    /**
     * The amount as the screens show it, e.g. 123456 gives "1.234,56". Null stays null.
     */
    fun formatPrice(cents: Int?): String? = cents.toDisplayString()

    /**
     * The amount in whole units, e.g. 1999 gives 19.99.
     */
    fun toPrice(cents: Int): Double = cents / 100.0
}
