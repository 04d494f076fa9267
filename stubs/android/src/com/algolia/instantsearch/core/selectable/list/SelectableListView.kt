/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): a list of items, each shown
 * with whether it is selected, that reports the item the user taps.
 */
package com.algolia.instantsearch.core.selectable.list

enum class SelectionMode { Single, Multiple }

interface SelectableListView<T> {

    var onSelection: ((T) -> Unit)?

    fun setItems(items: List<Pair<T, Boolean>>)
}
