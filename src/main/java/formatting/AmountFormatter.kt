package formatting

import gr.valdato.MVI_Base_Android.utilities.getActualPriceDouble
import gr.valdato.kmmsharedmodule.base.logic.checkout.formatCost

/**
 * Payment amounts come in cents: 1999 is 19,99.
 */
object AmountFormatter {
    /**
     * The amount as the screens show it, e.g. 1999 gives "19,99". Null stays null.
     */
    fun formatAmount(cents: Int?): String? = cents.getActualPriceDouble()?.formatCost()

    /**
     * The amount in whole units, e.g. 1999 gives 19.99. Null counts as 0.
     */
    fun toDecimal(cents: Int?): Double = cents.getActualPriceDouble() ?: 0.0
}
