package utils

import gr.valdato.MVI_Base_Android.utilities.getActualPriceDouble

/**
 * A price in cents as whole units, e.g. 1999 gives 19.99; a missing price counts as 0.
 */
fun Int?.toDouble(): Double = getActualPriceDouble() ?: 0.0
