/*
 * Keeps a most-recent-first list of search terms in the cached AlgoliaSearchHistoryModel and
 * returns up to five of them, optionally filtered and ranked by similarity to a query. Adding a
 * term removes it first, so an existing term moves to the front.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.algoliaSearch

import gr.valdato.kmmsharedmodule.base.logic.algoliaSearch.AlgoliaSearchHistoryModel
import similarity.StringSimilarity

private const val MAX_RESULTS = 5
private const val ZERO_INDEX = 0
private const val SIMILARITY_THRESHOLD = 0.6

class AlgoliaHistoryRepository {
    companion object {
        fun addToSearchHistory(searchTerm: String) {
            // The removal is saved before the reload below, so the term is not added twice.
            removeFromHistory(searchTerm)
            val history = AlgoliaSearchHistoryModel.loadCachedResponse().searchTerms
            history.add(ZERO_INDEX, searchTerm)
            val searchHistory = AlgoliaSearchHistoryModel()
            searchHistory.searchTerms = history
            searchHistory.saveModel()
        }

        fun getSearchHistory(query: String? = null): List<String> {
            val terms = mutableListOf<String>()
            terms.addAll(AlgoliaSearchHistoryModel.loadCachedResponse().searchTerms)
            if (!query.isNullOrEmpty()) {
                terms.retainAll {
                    // A null or empty query skips filtering and ranking and returns the newest
                    // terms.
                    StringSimilarity.similarity(it, query) >= SIMILARITY_THRESHOLD
                }
                if (terms.size > 1) {
                    // Most similar terms first
                    terms.sortWith { s1, s2 ->
                        val v1 = StringSimilarity.similarity(s1, query)
                        val v2 = StringSimilarity.similarity(s2, query)
                        // Comparing v2 to v1 sorts by descending similarity.
                        v2.compareTo(v1)
                    }
                }

            }

            // With 3 terms this returns all 3, and with 8 terms it returns the first 5.
            return terms.subList(ZERO_INDEX, minOf(MAX_RESULTS, terms.size))
        }

        fun removeFromHistory(searchTerm: String) {
            val history = AlgoliaSearchHistoryModel.loadCachedResponse().searchTerms
            // Only the first match is removed, and the list is saved even when nothing matched.
            history.remove(searchTerm)
            val searchHistory = AlgoliaSearchHistoryModel()
            searchHistory.searchTerms = history
            searchHistory.saveModel()
        }
    }
}
