/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): a view that picks a range
 * of numbers within bounds, and the range it works with.
 */
package com.algolia.instantsearch.core.number.range

data class Range<T : Comparable<T>>(val min: T, val max: T)

interface NumberRangeView<T : Comparable<T>> {

    /** Told by its connector when the user changes the range. */
    var onRangeChanged: ((Range<T>) -> Unit)?

    fun setBounds(bounds: Range<T>?)

    fun setRange(range: Range<T>?)
}
