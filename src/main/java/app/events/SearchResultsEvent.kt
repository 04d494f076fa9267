package app.events

import app.search.SearchRequest

/**
 * A home section's products to show as results, titled [source].
 */
class SearchResultsEvent(
    val searchRequest: SearchRequest,
    val source: String?,
    val isFromDeepLink: Boolean
)
