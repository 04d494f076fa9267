package gr.valdato.kmmsharedmodule.base.logic.checkout

import numbers.NumberConversions

private const val CENTS = 100
private const val ONE = 1
private const val ZERO = 0
private const val THREE = 3
private const val QUANTITY_50E_COUPON_ERROR_CODE = 1149
private const val QUANTITY_MAXED_OUT_ERROR_CODE = 1004
private const val DELAY_MILLISECONDS = 1000L

// Formats an amount as "1.234.567,89": '.' groups thousands, ',' precedes the two decimals.
fun Double?.formatCost(): String {
    var retStr = ""
    if (this == null) return ""
    // toInt truncates toward zero instead of rounding; 1234.5 gives 123450 cents and integer 1234.
    val costCents = (this * CENTS).toInt()
    val costInteger = costCents / CENTS
    val centsStr = costCents.toString()
    // A single cents digit is padded so that stripping the integer "0" leaves two digits: 0.05
    // gives "005", then "05".
    val paddedCents = if (centsStr.length == ONE) "00$centsStr" else centsStr
    val integerStr = costInteger.toString()
    val fraction = paddedCents.removePrefix(integerStr)
    integerStr.reversed().forEachIndexed { index, char ->
        if (index.mod(THREE) == ZERO && index != ZERO) {
            retStr += "."
        }
        retStr += char
    }
    return retStr.reversed() + "," + fraction
}

fun Int?.formatCost(): String {
    return (this?.let { NumberConversions.toDouble(it) }).formatCost()
}
