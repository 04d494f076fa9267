package pricing

/**
 * Splits a formatted price such as "1.219,90" at its decimal comma into the units and the cents,
 * the way the offer rows show them in two text views.
 */
object PriceParts {
    /**
     * "219,90" gives ("219,", "90") when [keepSeparator] is true, ("219", "90") when false; a price
     * without a decimal comma gives (price, "").
     */
    fun split(price: String, keepSeparator: Boolean): Pair<String, String> {
        val index = price.lastIndexOf(',')
        if (index < 0) return Pair(price, "")
        val units = if (keepSeparator) price.substring(0, index + 1) else price.substring(0, index)
        return Pair(units, price.substring(index + 1))
    }
}
