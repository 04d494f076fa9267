/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): Insights events about the
 * hits of a searcher. While connected it keeps the query ID of the searcher's latest response, so
 * clicks and conversions are sent as events after that search, with the hit's position.
 */
package com.algolia.instantsearch.tracker

import com.algolia.instantsearch.core.connection.AbstractConnection
import com.algolia.instantsearch.insights.Insights
import com.algolia.instantsearch.searcher.hits.HitsSearcher
import com.algolia.search.model.QueryID
import com.algolia.search.model.indexing.Indexable
import com.algolia.search.model.insights.EventName
import com.algolia.search.model.response.ResponseSearch

class HitsTracker(
    val eventName: EventName,
    val searcher: HitsSearcher,
    val insights: Insights,
) : AbstractConnection() {

    private var queryID: QueryID? = null

    private val onResponse: (ResponseSearch?) -> Unit = { response -> response?.let { queryID = it.queryIDOrNull } }

    override fun connect() {
        if (isConnected) return
        super.connect()
        searcher.response.subscribePast(onResponse)
    }

    override fun disconnect() {
        if (!isConnected) return
        super.disconnect()
        searcher.response.unsubscribe(onResponse)
    }

    fun <T : Indexable> trackView(hit: T, eventName: EventName? = null) {
        insights.viewedObjectIDs(eventName ?: this.eventName, listOf(hit.objectID))
    }

    fun <T : Indexable> trackClick(hit: T, position: Int, eventName: EventName? = null) {
        val queryID = queryID
        if (queryID != null) insights.clickedObjectIDsAfterSearch(eventName ?: this.eventName, queryID, listOf(hit.objectID), listOf(position))
        else insights.clickedObjectIDs(eventName ?: this.eventName, listOf(hit.objectID))
    }

    fun <T : Indexable> trackConvert(hit: T, eventName: EventName? = null) {
        val queryID = queryID
        if (queryID != null) insights.convertedObjectIDsAfterSearch(eventName ?: this.eventName, queryID, listOf(hit.objectID))
        else insights.convertedObjectIDs(eventName ?: this.eventName, listOf(hit.objectID))
    }
}
