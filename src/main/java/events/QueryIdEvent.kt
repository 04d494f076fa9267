package events

/**
 * Sticky: the search query id that led to a product.
 */
class QueryIdEvent(val queryId: String?)
