package pricing

import formatting.toDisplayString
import utils.toDouble as centsToDouble

/**
 * Checkout amounts come in cents: 123456 is 1.234,56.
 */
object PriceUtils {
    /**
     * The amount in whole units, e.g. 1999 gives 19.99; null counts as 0.
     */
    fun toDouble(cents: Int?): Double = cents.centsToDouble()

    /**
     * The amount as the screens show it, e.g. 123456 gives "1.234,56". Null stays null.
     */
    fun format(cents: Int?): String? = cents.toDisplayString()
}
