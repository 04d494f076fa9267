package events

import app.search.SearchRequest

/**
 * A product search to show as results, titled [source].
 */
class SearchEvent(val query: SearchRequest, val source: String?)
