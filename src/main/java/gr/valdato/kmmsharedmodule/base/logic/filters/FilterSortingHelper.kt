/*
 * Sorts size filter values for display, choosing the order from the kind of filter named in a type
 * string. getSortedValuesArray maps that string to SizeFilterTypeEnum, then applies a number-aware
 * comparison, plain text order or a fixed alpha-size rank, and returns a new list without changing
 * the input.
 */
package gr.valdato.kmmsharedmodule.base.logic.filters

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.toArrayList

class FilterSortingHelper {

    companion object {
        var sharedInstance: FilterSortingHelper = FilterSortingHelper()
    }

    enum class SizeFilterTypeEnum(val value: String) {
        NUMERIC("numeric"),
        ALPHA("alpha"),
        WAIST_LENGTH("waist-length"),
        RANGE("range"),
        BRA("bra"),
        DEFAULT("default");

        companion object {
            /**
             * Substring checks run in the order written and the first hit wins, so "size-numeric"
             * gives NUMERIC and a string matching none gives DEFAULT.
             */
            fun getSizeFilterTypeEnumFromFilterTypeString(id: String): SizeFilterTypeEnum {
                return when {
                    id.contains(NUMERIC.value) -> NUMERIC
                    id.contains(ALPHA.value) -> ALPHA
                    id.contains(WAIST_LENGTH.value) -> WAIST_LENGTH
                    id.contains(RANGE.value) -> RANGE
                    else -> DEFAULT
                }
            }
        }
    }

    /**
     * A value's position in this list is its rank when alpha sizes are sorted, running from
     * smallest to ONE SIZE.
     */
    private val ALPHA_SIZES_SORTING_ARRAY =
        arrayListOf<String>(
            "6XS", "5XS", "4XS", "3XS", "XXS", "XS", "S", "M",
            "L", "XL", "XXL", "3XL", "4XL", "5XL", "6XL", "7XL", "8XL", "ONE SIZE"
        )

    // Compares by leading text, then by the first number, then by the remainder;
    // falls back to plain string comparison when either value has no number.
    private fun alphanumericCompare(s1: String, s2: String): Int {
        // The lazy prefix stops at the first digit, so "EU 38" splits into "EU ", 38.0 and "".
        // That puts "EU 9" before "EU 38", where plain text order would not.
        val regex = Regex("""(\D*?)(\d+\.?\d*)(.*)""")

        val g1 = regex.find(s1)
        val g2 = regex.find(s2)

        if (g1 == null || g2 == null) {
            return s1.compareTo(s2)
        }

        val (a1, n1str, b1) = g1.destructured
        val (a2, n2str, b2) = g2.destructured

        val n1 = n1str.toDouble()
        val n2 = n2str.toDouble()

        val comparisonA = a1.compareTo(a2)
        if (comparisonA != 0) return comparisonA

        val comparisonNum= n1.compareTo(n2)
        if (comparisonNum!= 0) return comparisonNum

        return b1.compareTo(b2)
    }

    fun getSortedValuesArray(filterType: String, arrayToSort: ArrayList<String>): ArrayList<String> {

        val sizeFilterTypeEnum = SizeFilterTypeEnum.getSizeFilterTypeEnumFromFilterTypeString(filterType)
        return when (sizeFilterTypeEnum) {
            SizeFilterTypeEnum.NUMERIC -> arrayToSort.sortedWith { p0, p1 -> alphanumericCompare(p0, p1) }
                .toArrayList()
            // The second sort is stable, so values missing from the rank list get index -1, come
            // first and keep their order from the first pass; listed sizes follow in rank order.
            SizeFilterTypeEnum.ALPHA -> arrayToSort.sortedWith { p0, p1 -> alphanumericCompare(p0, p1) }
                .sortedWith { p0, p1 ->  compareValues(ALPHA_SIZES_SORTING_ARRAY.indexOf(p0),ALPHA_SIZES_SORTING_ARRAY.indexOf(p1))}
                .toArrayList()
            // This is plain text order, so "10" comes before "9".
            SizeFilterTypeEnum.WAIST_LENGTH -> arrayToSort.sorted().toArrayList()
            SizeFilterTypeEnum.RANGE -> arrayToSort.sorted().toArrayList()
            SizeFilterTypeEnum.BRA -> arrayToSort.sortedWith { p0, p1 -> alphanumericCompare(p0, p1) }.toArrayList()
            SizeFilterTypeEnum.DEFAULT -> arrayToSort.sortedWith { p0, p1 -> alphanumericCompare(p0, p1) }.toArrayList()
        }
    }
}
