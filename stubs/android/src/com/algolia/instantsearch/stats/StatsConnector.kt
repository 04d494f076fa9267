/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): the statistics of a hits
 * searcher's responses (number of hits, time taken), shown in a StatsView as its presenter words
 * them.
 */
package com.algolia.instantsearch.stats

import com.algolia.instantsearch.core.connection.AbstractConnection
import com.algolia.instantsearch.core.connection.CallbackConnection
import com.algolia.instantsearch.core.connection.Connection
import com.algolia.instantsearch.searcher.hits.HitsSearcher
import com.algolia.search.model.response.ResponseSearch

/** "1200 hits in 3ms", with "~" before the count when the engine did not count every hit; "" before the first response. */
class DefaultStatsPresenter : (ResponseSearch?) -> String {

    override fun invoke(response: ResponseSearch?): String {
        val hits = response?.nbHitsOrNull ?: return ""
        val approximate = if (response.exhaustiveNbHitsOrNull == false) "~" else ""
        return "$approximate$hits hits in ${response.processingTimeMSOrNull ?: 0}ms"
    }
}

class StatsConnector(val searcher: HitsSearcher) : AbstractConnection()

fun StatsConnector.connectView(view: StatsView<in String>, presenter: (ResponseSearch?) -> String = DefaultStatsPresenter()): Connection {
    val show: (ResponseSearch?) -> Unit = { view.setText(presenter(it)) }
    return CallbackConnection(
        onConnect = { searcher.response.subscribePast(show) },
        onDisconnect = { searcher.response.unsubscribe(show) },
    )
}
