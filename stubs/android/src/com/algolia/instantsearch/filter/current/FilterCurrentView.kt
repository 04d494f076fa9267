/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): a view of the filters in
 * force, each with its group and the text to show, that reports the filter the user taps.
 */
package com.algolia.instantsearch.filter.current

import com.algolia.instantsearch.filter.state.FilterGroupID
import com.algolia.search.model.filter.Filter

interface FilterCurrentView {

    var onFilterSelected: ((Pair<FilterGroupID, Filter>) -> Unit)?

    fun setFilters(filters: List<Pair<Pair<FilterGroupID, Filter>, String>>)
}
