package events

import app.search.SearchRequest

/**
 * A product search to show as results, titled [source].
 */
class ProductsLoadedEvent(
    val searchRequest: SearchRequest,
    val source: String?,
    val isFromDeepLink: Boolean
) {
    val request: SearchRequest get() = searchRequest
    val category: String? get() = source
}
