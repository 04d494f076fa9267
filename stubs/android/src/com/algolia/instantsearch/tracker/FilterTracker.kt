/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): Insights events about the
 * facet values the user picks as filters.
 */
package com.algolia.instantsearch.tracker

import com.algolia.instantsearch.insights.Insights
import com.algolia.instantsearch.searcher.hits.HitsSearcher
import com.algolia.search.model.Attribute
import com.algolia.search.model.filter.Filter
import com.algolia.search.model.insights.EventName
import com.algolia.search.model.search.Facet

class FilterTracker(
    val eventName: EventName,
    val searcher: HitsSearcher,
    val insights: Insights,
) {

    fun trackClick(facet: Facet, attribute: Attribute, eventName: EventName? = null) {
        insights.clickedFilters(eventName ?: this.eventName, listOf(Filter.Facet(attribute, facet.value)))
    }
}
