/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): a searcher following a
 * FilterState. The call hands the searcher the state's current filters at once, so the next
 * search uses them; the connection it returns, once connected, does so again and searches on every
 * later change of the state.
 */
package com.algolia.instantsearch.searcher

import com.algolia.instantsearch.core.connection.AbstractConnection
import com.algolia.instantsearch.core.connection.Connection
import com.algolia.instantsearch.core.searcher.Searcher
import com.algolia.instantsearch.filter.state.FilterGroupID
import com.algolia.instantsearch.filter.state.FilterState
import com.algolia.instantsearch.filter.state.toFilterGroups
import com.algolia.search.model.filter.Filter

fun Searcher<*>.connectFilterState(filterState: FilterState): Connection {
    filterGroups = filterState.snapshot().toFilterGroups()
    return FilterStateConnection(this, filterState)
}

private class FilterStateConnection(private val searcher: Searcher<*>, private val filterState: FilterState) : AbstractConnection() {

    private val onChange: (Map<FilterGroupID, Set<Filter>>) -> Unit = { filters ->
        searcher.filterGroups = filters.toFilterGroups()
        searcher.searchAsync()
    }

    override fun connect() {
        if (isConnected) return
        super.connect()
        searcher.filterGroups = filterState.snapshot().toFilterGroups()
        filterState.filters.subscribe(onChange)
    }

    override fun disconnect() {
        if (!isConnected) return
        super.disconnect()
        filterState.filters.unsubscribe(onChange)
    }
}
