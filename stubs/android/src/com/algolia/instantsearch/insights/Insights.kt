/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): Insights events (views,
 * clicks, conversions) of one index, sent at once, off the main thread, through the served
 * client's insights API under the configuration's user token. Each index's Insights is registered
 * once and found again by its index name.
 */
package com.algolia.instantsearch.insights

import android.content.Context
import com.algolia.instantsearch.core.searcher.clientInsights
import com.algolia.search.client.ClientInsights
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.IndexName
import com.algolia.search.model.ObjectID
import com.algolia.search.model.QueryID
import com.algolia.search.model.filter.Filter
import com.algolia.search.model.insights.EventName
import com.algolia.search.model.insights.UserToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.UUID

class Insights internal constructor(
    private val indexName: IndexName,
    client: ClientInsights,
    configuration: Configuration,
) {

    class Configuration(
        val connectTimeoutInMilliseconds: Long,
        val readTimeoutInMilliseconds: Long,
        val defaultUserToken: UserToken? = null,
    )

    /** The token events are sent under: the configuration's, else one made for this installation of Insights. */
    private val userToken: UserToken = configuration.defaultUserToken ?: UserToken("anonymous-" + UUID.randomUUID())

    private val user = client.User(userToken)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Events that could not be sent; the error of each is dropped, like a lost network call. */
    private fun send(event: suspend ClientInsights.User.() -> Unit) {
        scope.launch { runCatching { user.event() } }
    }

    internal fun viewedObjectIDs(eventName: EventName, objectIDs: List<ObjectID>) =
        send { viewedObjectIDs(indexName, eventName, objectIDs) }

    internal fun clickedObjectIDs(eventName: EventName, objectIDs: List<ObjectID>) =
        send { clickedObjectIDs(indexName, eventName, objectIDs) }

    internal fun clickedObjectIDsAfterSearch(eventName: EventName, queryID: QueryID, objectIDs: List<ObjectID>, positions: List<Int>) =
        send { clickedObjectIDsAfterSearch(indexName, eventName, queryID, objectIDs, positions) }

    internal fun convertedObjectIDs(eventName: EventName, objectIDs: List<ObjectID>) =
        send { convertedObjectIDs(indexName, eventName, objectIDs) }

    fun convertedObjectIDsAfterSearch(eventName: EventName, queryID: QueryID, objectIDs: List<ObjectID>) =
        send { convertedObjectIDsAfterSearch(indexName, eventName, queryID, objectIDs) }

    internal fun clickedFilters(eventName: EventName, filters: List<Filter.Facet>) =
        send { clickedFilters(indexName, eventName, filters) }
}

private val registered = mutableMapOf<IndexName, Insights>()

/** Registers (or registers again) the Insights of [indexName] and returns it. */
fun registerInsights(
    context: Context,
    applicationId: ApplicationID,
    apiKey: APIKey,
    indexName: IndexName,
    insightsConfiguration: Insights.Configuration,
): Insights {
    val client = clientInsights(
        applicationId, apiKey, insightsConfiguration.connectTimeoutInMilliseconds, insightsConfiguration.readTimeoutInMilliseconds,
    )
    return Insights(indexName, client, insightsConfiguration).also { synchronized(registered) { registered[indexName] = it } }
}

/** The Insights registered for [indexName]; there must be one. */
fun sharedInsights(indexName: IndexName): Insights =
    synchronized(registered) { registered[indexName] } ?: throw IllegalStateException("No Insights registered for index ${indexName.raw}")
