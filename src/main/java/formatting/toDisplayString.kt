package formatting

import gr.valdato.MVI_Base_Android.utilities.getActualPriceDouble
import gr.valdato.kmmsharedmodule.base.logic.checkout.formatCost

/**
 * An amount in cents as the screens show it, e.g. 123456 gives "1.234,56". Null stays null.
 */
fun Int?.toDisplayString(): String? = getActualPriceDouble()?.formatCost()
