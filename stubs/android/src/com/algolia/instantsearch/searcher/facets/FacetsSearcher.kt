/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): searches the values of one
 * facet attribute (search for facet values) through the served Algolia client, within the hits of
 * the query and of the filters from a FilterState.
 */
package com.algolia.instantsearch.searcher.facets

import com.algolia.instantsearch.core.searcher.Searcher
import com.algolia.instantsearch.core.searcher.clientSearch
import com.algolia.search.client.ClientSearch
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.Attribute
import com.algolia.search.model.IndexName
import com.algolia.search.model.filter.FilterGroupsConverter
import com.algolia.search.model.response.ResponseSearchForFacets
import com.algolia.search.model.search.Query

class FacetsSearcher(
    val client: ClientSearch,
    val indexName: IndexName,
    val attribute: Attribute,
    val query: Query = Query(),
    var facetQuery: String? = null,
) : Searcher<ResponseSearchForFacets>() {

    constructor(
        applicationID: ApplicationID,
        apiKey: APIKey,
        indexName: IndexName,
        attribute: Attribute,
        query: Query = Query(),
        facetQuery: String? = null,
    ) : this(clientSearch(applicationID, apiKey), indexName, attribute, query, facetQuery)

    private val index = client.initIndex(indexName)

    override suspend fun search(): ResponseSearchForFacets {
        val filters = filterGroups.takeIf { it.isNotEmpty() }?.let { FilterGroupsConverter.SQL(it) } ?: query.filters
        return index.searchForFacets(attribute, facetQuery, query.copy(filters = filters))
    }
}
