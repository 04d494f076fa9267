/*
 * Bundles an Algolia Query with optional category filters and optional pinned product strings,
 * which default to null.
 */
package app.search

import com.algolia.search.model.search.Query
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoryFilter

class SearchRequest(val query: Query, val filters : List<KmmCategoryFilter>?, val pinnedProducts : List<String>? = null)
