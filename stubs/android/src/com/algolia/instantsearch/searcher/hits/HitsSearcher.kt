/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): searches one index with a
 * query through the served Algolia client. With filters from a FilterState it runs the client's
 * advanced search, which keeps the facet counts of each OR group as if that group were not applied
 * (disjunctive faceting), unless that is turned off.
 */
package com.algolia.instantsearch.searcher.hits

import com.algolia.instantsearch.core.searcher.Searcher
import com.algolia.instantsearch.searcher.multi.MultiSearcher
import com.algolia.search.client.ClientSearch
import com.algolia.search.model.Attribute
import com.algolia.search.model.IndexName
import com.algolia.search.model.filter.FilterGroupsConverter
import com.algolia.search.model.response.ResponseSearch
import com.algolia.search.model.search.Query

class HitsSearcher(
    val client: ClientSearch,
    val indexName: IndexName,
    val query: Query = Query(),
    val isDisjunctiveFacetingEnabled: Boolean = true,
) : Searcher<ResponseSearch>() {

    private val index = client.initIndex(indexName)

    /** Facets the connected facet lists need, asked for on top of the query's own. */
    internal val facetAttributes = linkedSetOf<Attribute>()

    /** The query as sent: the caller's query with the facets of the connected lists and the filters. */
    internal fun requestQuery(withFilters: Boolean): Query {
        val facets = query.facets.orEmpty() + facetAttributes
        val filters = filterGroups.takeIf { withFilters && it.isNotEmpty() }?.let { FilterGroupsConverter.SQL(it) }
        return query.copy(facets = facets.takeIf { it.isNotEmpty() }?.toSet(), filters = filters ?: query.filters)
    }

    override suspend fun search(): ResponseSearch =
        if (isDisjunctiveFacetingEnabled && filterGroups.isNotEmpty()) index.advancedSearch(requestQuery(false), filterGroups)
        else index.search(requestQuery(true))
}

/** A searcher of [index] whose searches [MultiSearcher.searchAsync] runs together with its others. */
fun MultiSearcher.addHitsSearcher(index: IndexName, query: Query = Query()): HitsSearcher =
    HitsSearcher(client, index, query).also { searchers += it }
