package events

import app.search.SearchRequest

/**
 * A virtual category's search to show as results.
 */
class VirtualCategoryEvent(val request: SearchRequest, val category: String?)
