/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): a numeric range filter of
 * one attribute, kept in the attribute's AND group of a FilterState. The view gets the bounds and
 * the range in force; a range the user picks replaces the filter, and the full bounds remove it.
 */
package com.algolia.instantsearch.filter.range

import com.algolia.instantsearch.core.connection.AbstractConnection
import com.algolia.instantsearch.core.connection.CallbackConnection
import com.algolia.instantsearch.core.connection.Connection
import com.algolia.instantsearch.core.number.range.NumberRangeView
import com.algolia.instantsearch.core.number.range.Range
import com.algolia.instantsearch.filter.state.FilterGroupID
import com.algolia.instantsearch.filter.state.FilterState
import com.algolia.search.model.Attribute
import com.algolia.search.model.filter.Filter

class FilterRangeConnector(
    val filterState: FilterState,
    val attribute: Attribute,
    val range: ClosedRange<Float>,
    val bounds: ClosedRange<Float> = range,
    val groupID: FilterGroupID = FilterGroupID(attribute.raw),
) : AbstractConnection() {

    /** The range of this attribute's filter in the state, or null when there is none. */
    internal fun currentRange(): Range<Float>? =
        filterState.getFilters(groupID).filterIsInstance<Filter.Numeric>().firstOrNull { it.attribute == attribute }?.let { filter ->
            (filter.value as? Filter.Numeric.Value.Range)?.let { Range(it.lowerBound.toFloat(), it.upperBound.toFloat()) }
        }

    internal fun pick(picked: Range<Float>) {
        val others = filterState.getFilters(groupID).filterNot { it is Filter.Numeric && it.attribute == attribute }
        val whole = picked.min <= bounds.start && picked.max >= bounds.endInclusive
        filterState.set(groupID, if (whole) others else others + Filter.Numeric(attribute, picked.min, picked.max))
    }
}

fun FilterRangeConnector.connectView(view: NumberRangeView<Float>): Connection {
    val onFilters: (Map<FilterGroupID, Set<Filter>>) -> Unit = { view.setRange(currentRange()) }
    return CallbackConnection(
        onConnect = {
            view.setBounds(Range(bounds.start, bounds.endInclusive))
            view.setRange(currentRange())
            view.onRangeChanged = { pick(it) }
            filterState.filters.subscribe(onFilters)
        },
        onDisconnect = {
            view.onRangeChanged = null
            filterState.filters.unsubscribe(onFilters)
        },
    )
}
