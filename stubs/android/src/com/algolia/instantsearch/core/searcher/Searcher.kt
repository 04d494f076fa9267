/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): what every searcher shares.
 * A search runs as a coroutine on the main thread, asks the served Algolia client (off the main
 * thread) and publishes the response, its loading state and its error through SubscriptionValues;
 * a new search cancels the one still running.
 */
package com.algolia.instantsearch.core.searcher

import com.algolia.instantsearch.core.subscription.SubscriptionValue
import com.algolia.search.model.filter.FilterGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

abstract class Searcher<R> {

    val response = SubscriptionValue<R?>(null)
    val isLoading = SubscriptionValue(false)
    internal val error = SubscriptionValue<Throwable?>(null)

    /** The filters of the FilterState this searcher follows (set by connectFilterState). */
    internal var filterGroups: Set<FilterGroup<*>> = emptySet()

    protected val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var job: Job? = null

    /** Runs one request with the current query and filters (off the main thread). */
    internal abstract suspend fun search(): R

    fun searchAsync(): Job {
        job?.cancel()
        return coroutineScope.launch {
            isLoading.value = true
            try {
                val result = withContext(Dispatchers.IO) { search() }
                error.value = null
                response.value = result
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (failure: Exception) {
                error.value = failure
            } finally {
                isLoading.value = false
            }
        }.also { job = it }
    }

    /** Cancels the search under way; the searcher can search again. */
    fun cancel() {
        coroutineScope.coroutineContext.cancelChildren()
    }
}
