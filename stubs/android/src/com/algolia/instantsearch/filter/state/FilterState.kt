/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): the filters a screen has
 * chosen, kept in named groups whose filters are combined with AND or OR, and turned into the
 * served client's filter groups for a search.
 */
package com.algolia.instantsearch.filter.state

import com.algolia.instantsearch.core.subscription.SubscriptionValue
import com.algolia.search.model.Attribute
import com.algolia.search.model.filter.Filter
import com.algolia.search.model.filter.FilterGroup

enum class FilterOperator { And, Or }

data class FilterGroupID(val name: String = "", val operator: FilterOperator = FilterOperator.And)

/** The OR group named after [attribute], where facet lists keep their selections. */
fun groupOr(attribute: Attribute): FilterGroupID = FilterGroupID(attribute.raw, FilterOperator.Or)

class FilterState {

    private val groups = linkedMapOf<FilterGroupID, MutableSet<Filter>>()

    /** Set (to a copy of the groups) after every change, for the connections that follow this state. */
    internal val filters = SubscriptionValue<Map<FilterGroupID, Set<Filter>>>(emptyMap())

    fun getFilters(groupID: FilterGroupID): Set<Filter> = groups[groupID]?.toSet() ?: emptySet()

    fun add(groupID: FilterGroupID, vararg filters: Filter) {
        if (filters.isEmpty()) return
        groups.getOrPut(groupID) { linkedSetOf() }.addAll(filters)
        changed()
    }

    fun remove(groupID: FilterGroupID, vararg filters: Filter) {
        val group = groups[groupID] ?: return
        group.removeAll(filters.toSet())
        if (group.isEmpty()) groups.remove(groupID)
        changed()
    }

    /** Replaces the filters of [groupID] by [filters]: one change, however many filters move. */
    internal fun set(groupID: FilterGroupID, filters: Collection<Filter>) {
        if (filters.isEmpty()) groups.remove(groupID) else groups[groupID] = filters.toCollection(linkedSetOf())
        changed()
    }

    /** Empties the groups in [groupIDs], or every group when none is given. */
    internal fun clear(groupIDs: Collection<FilterGroupID>) {
        if (groupIDs.isEmpty()) groups.clear() else groupIDs.forEach { groups.remove(it) }
        changed()
    }

    internal fun snapshot(): Map<FilterGroupID, Set<Filter>> = groups.mapValues { it.value.toSet() }

    private fun changed() {
        filters.value = snapshot()
    }
}

/**
 * The groups as the served client's filter groups. An OR group holds one kind of filter in the
 * client's model, so an OR group that mixes kinds becomes one group per kind.
 */
internal fun Map<FilterGroupID, Set<Filter>>.toFilterGroups(): Set<FilterGroup<*>> = flatMap { (id, filters) ->
    when (id.operator) {
        FilterOperator.And -> listOf(FilterGroup.And.Any(filters, id.name))
        FilterOperator.Or -> listOfNotNull(
            filters.filterIsInstance<Filter.Facet>().takeIf { it.isNotEmpty() }?.let { FilterGroup.Or.Facet(it.toSet(), id.name) },
            filters.filterIsInstance<Filter.Numeric>().takeIf { it.isNotEmpty() }?.let { FilterGroup.Or.Numeric(it.toSet(), id.name) },
            filters.filterIsInstance<Filter.Tag>().takeIf { it.isNotEmpty() }?.let { FilterGroup.Or.Tag(it.toSet(), id.name) },
        )
    }
}.filter { it.isNotEmpty() }.toSet()
