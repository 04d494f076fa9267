/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): the values of one facet
 * attribute as a selectable list. It reads the values and counts from its searcher's responses,
 * marks those selected in the FilterState, and turns a tap on a value into a change of the
 * attribute's filter group (one value in Single mode, any number in Multiple mode).
 */
package com.algolia.instantsearch.filter.facet

import com.algolia.instantsearch.core.connection.AbstractConnection
import com.algolia.instantsearch.core.connection.CallbackConnection
import com.algolia.instantsearch.core.connection.Connection
import com.algolia.instantsearch.core.searcher.Searcher
import com.algolia.instantsearch.core.selectable.list.SelectableListView
import com.algolia.instantsearch.core.selectable.list.SelectionMode
import com.algolia.instantsearch.core.subscription.SubscriptionValue
import com.algolia.instantsearch.filter.state.FilterGroupID
import com.algolia.instantsearch.filter.state.FilterState
import com.algolia.instantsearch.filter.state.groupOr
import com.algolia.instantsearch.searcher.facets.FacetsSearcher
import com.algolia.instantsearch.searcher.hits.HitsSearcher
import com.algolia.search.model.Attribute
import com.algolia.search.model.filter.Filter
import com.algolia.search.model.response.ResponseSearch
import com.algolia.search.model.response.ResponseSearchForFacets
import com.algolia.search.model.search.Facet

enum class FacetSortCriterion { AlphabeticalAscending }

/** Orders the items by [sortBy] (criteria in order; none keeps the searcher's order) and keeps the first [limit]. */
class DefaultFacetListPresenter(
    private val sortBy: List<FacetSortCriterion> = emptyList(),
    private val limit: Int = Int.MAX_VALUE,
) : (List<Pair<Facet, Boolean>>) -> List<Pair<Facet, Boolean>> {

    override fun invoke(items: List<Pair<Facet, Boolean>>): List<Pair<Facet, Boolean>> {
        val comparator = sortBy.fold(Comparator<Pair<Facet, Boolean>> { _, _ -> 0 }) { acc, criterion ->
            when (criterion) {
                FacetSortCriterion.AlphabeticalAscending -> acc.thenBy(String.CASE_INSENSITIVE_ORDER) { it.first.value }
            }
        }
        return items.sortedWith(comparator).take(limit)
    }
}

class FacetListConnector private constructor(
    private val searcher: Searcher<*>,
    val filterState: FilterState,
    val attribute: Attribute,
    val selectionMode: SelectionMode,
    val groupID: FilterGroupID,
    private val facetsOf: (Any?) -> List<Facet>?,
) : AbstractConnection() {

    constructor(
        searcher: HitsSearcher,
        filterState: FilterState,
        attribute: Attribute,
        selectionMode: SelectionMode = SelectionMode.Multiple,
        groupID: FilterGroupID = groupOr(attribute),
    ) : this(searcher, filterState, attribute, selectionMode, groupID, { response ->
        (response as? ResponseSearch)?.let { it.disjunctiveFacetsOrNull?.get(attribute) ?: it.facetsOrNull?.get(attribute) }
    }) {
        searcher.facetAttributes += attribute
    }

    constructor(
        searcher: FacetsSearcher,
        filterState: FilterState,
        attribute: Attribute,
        selectionMode: SelectionMode = SelectionMode.Multiple,
        groupID: FilterGroupID = groupOr(attribute),
    ) : this(searcher, filterState, attribute, selectionMode, groupID, { response -> (response as? ResponseSearchForFacets)?.facets })

    /** The latest facet values, each with whether it is selected. */
    internal val items = SubscriptionValue<List<Pair<Facet, Boolean>>>(emptyList())

    private var facets: List<Facet> = emptyList()

    private val onResponse: (Any?) -> Unit = { response ->
        facetsOf(response)?.let {
            facets = it
            publish()
        }
    }

    private val onFilters: (Map<FilterGroupID, Set<Filter>>) -> Unit = { publish() }

    private fun selectedValues(): Set<String> =
        filterState.getFilters(groupID).filterIsInstance<Filter.Facet>().filter { it.attribute == attribute }.map { it.value.raw.toString() }.toSet()

    private fun publish() {
        val selected = selectedValues()
        // A selected value the latest response no longer lists stays in the list, with no hits.
        val missing = selected.filter { value -> facets.none { it.value == value } }.map { Facet(it, 0) }
        items.value = (facets + missing).map { it to (it.value in selected) }
    }

    /** The change of the filter group for a tap on [facet]. */
    internal fun select(facet: Facet) {
        val tapped = Filter.Facet(attribute, facet.value)
        val current = filterState.getFilters(groupID)
        val others = current.filterNot { it is Filter.Facet && it.attribute == attribute }
        val isSelected = tapped in current
        val values = when (selectionMode) {
            SelectionMode.Single -> if (isSelected) emptyList() else listOf(tapped)
            SelectionMode.Multiple -> current.filter { it is Filter.Facet && it.attribute == attribute && it != tapped } + if (isSelected) emptyList() else listOf(tapped)
        }
        filterState.set(groupID, others + values)
    }

    @Suppress("UNCHECKED_CAST")
    private val response get() = searcher.response as SubscriptionValue<Any?>

    override fun connect() {
        if (isConnected) return
        super.connect()
        response.subscribePast(onResponse)
        filterState.filters.subscribe(onFilters)
    }

    override fun disconnect() {
        if (!isConnected) return
        super.disconnect()
        response.unsubscribe(onResponse)
        filterState.filters.unsubscribe(onFilters)
    }
}

/** Shows the connector's values in [view], through [presenter], and hands the view's taps to the connector. */
fun FacetListConnector.connectView(
    view: SelectableListView<Facet>,
    presenter: (List<Pair<Facet, Boolean>>) -> List<Pair<Facet, Boolean>> = DefaultFacetListPresenter(),
): Connection {
    val show: (List<Pair<Facet, Boolean>>) -> Unit = { view.setItems(presenter(it)) }
    return CallbackConnection(
        onConnect = {
            view.onSelection = { facet -> select(facet) }
            items.subscribePast(show)
        },
        onDisconnect = {
            view.onSelection = null
            items.unsubscribe(show)
        },
    )
}
