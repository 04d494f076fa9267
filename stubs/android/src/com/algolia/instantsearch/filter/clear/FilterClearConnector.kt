/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): a clear control that
 * empties chosen filter groups of a FilterState (all of them when none is named).
 */
package com.algolia.instantsearch.filter.clear

import com.algolia.instantsearch.core.connection.AbstractConnection
import com.algolia.instantsearch.core.connection.CallbackConnection
import com.algolia.instantsearch.core.connection.Connection
import com.algolia.instantsearch.filter.state.FilterGroupID
import com.algolia.instantsearch.filter.state.FilterState

interface FilterClearView {

    var onClear: ((Unit) -> Unit)?
}

class FilterClearConnector(
    val filterState: FilterState,
    val groupIDs: List<FilterGroupID> = emptyList(),
) : AbstractConnection() {

    internal fun clear() {
        filterState.clear(groupIDs)
    }
}

fun FilterClearConnector.connectView(view: FilterClearView): Connection = CallbackConnection(
    onConnect = { view.onClear = { clear() } },
    onDisconnect = { view.onClear = null },
)
