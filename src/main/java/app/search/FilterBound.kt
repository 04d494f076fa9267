/*
 * Names which bound of a range filter an item represents; fromIndex maps only 0 and 1 and never
 * returns Both.
 */
package app.search

enum class FilterBound {
    MinValue,
    MaxValue,
    Both;

    companion object {
        fun fromIndex(index: Int): FilterBound? {
            return when (index) {
                0 -> MinValue
                1 -> MaxValue
                else -> null
            }
        }
    }
}
