/*
 * Holds category filters alongside facet statistics keyed by attribute; both getters return the
 * stored collections themselves.
 */
package app.search

import com.algolia.search.model.Attribute
import com.algolia.search.model.search.FacetStats
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoryFilter

class CategoryFacets(
    private var filters: ArrayList<KmmCategoryFilter>,
    private var facetStats: HashMap<Attribute, FacetStats>
) {
    fun getFacetStats() = facetStats
    fun getFilters() = filters
}
