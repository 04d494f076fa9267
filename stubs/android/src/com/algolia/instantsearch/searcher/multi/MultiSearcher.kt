/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): runs the searches of
 * several hits searchers as one multiple-queries request of the served client and hands each
 * searcher its own result.
 */
package com.algolia.instantsearch.searcher.multi

import com.algolia.instantsearch.searcher.hits.HitsSearcher
import com.algolia.search.client.ClientSearch
import com.algolia.search.model.multipleindex.IndexQuery
import com.algolia.search.model.response.ResponseSearches
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

class MultiSearcher(val client: ClientSearch) {

    internal val searchers = mutableListOf<HitsSearcher>()

    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var job: Job? = null

    /** Sets the query text of every searcher. */
    fun setQuery(query: String?) {
        searchers.forEach { it.query.query = query }
    }

    fun searchAsync(): Job {
        job?.cancel()
        val searchers = searchers.toList()
        return coroutineScope.launch {
            searchers.forEach { it.isLoading.value = true }
            try {
                // This stub sends one plain query per searcher with its filters applied, so
                // disjunctive facet counts never come back here; the library's multi-searcher adds
                // the disjunctive queries for searchers that enable them.
                val queries = searchers.map { IndexQuery(it.indexName, it.requestQuery(true)) }
                val responses: ResponseSearches = withContext(Dispatchers.IO) { client.multipleQueries(queries) }
                searchers.zip(responses.results).forEach { (searcher, response) ->
                    searcher.error.value = null
                    searcher.response.value = response
                }
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (failure: Exception) {
                searchers.forEach { it.error.value = failure }
            } finally {
                searchers.forEach { it.isLoading.value = false }
            }
        }.also { job = it }
    }

    fun cancel() {
        coroutineScope.coroutineContext.cancelChildren()
    }
}
