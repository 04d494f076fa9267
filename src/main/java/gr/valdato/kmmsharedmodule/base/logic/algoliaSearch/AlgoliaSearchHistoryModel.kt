/*
 * Stores a list of search terms as a JSON string in CacheManager under one fixed key. saveModel
 * serialises the current instance, loadCachedResponse decodes it back, and resetData overwrites
 * the stored value with an empty JSON object. A missing entry or a decode error yields an empty
 * model.
 */
package gr.valdato.kmmsharedmodule.base.logic.algoliaSearch

import cache.CacheManager
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
class AlgoliaSearchHistoryModel {
    var searchTerms: ArrayList<String> = ArrayList()

    fun saveModel() {
        try {
            CacheManager.get().put(TAG, Json.encodeToString(AlgoliaSearchHistoryModel.serializer(), this))
        } catch (e: Exception) {
            print(e)
        }
    }

    companion object {
        private const val TAG = "ALGOLIA_HISTORY_SEARCH_TAG"
        /**
         * loadCachedResponse decodes with this configuration, so unknown keys are ignored and
         * invalid values fall back to defaults instead of failing the whole load.
         */
        val json = Json {
            encodeDefaults = false
            ignoreUnknownKeys = true
            isLenient = true
            allowStructuredMapKeys = true
            coerceInputValues = true
            prettyPrint = true
        }

        fun loadCachedResponse(): AlgoliaSearchHistoryModel {
            try {
                // A missing entry falls back to "{}", which decodes to a model whose searchTerms
                // list is empty.
                val data = CacheManager.get()?.get(TAG, "{}")
                data?.let {
                    return AlgoliaSearchHistoryModel.json.decodeFromString(AlgoliaSearchHistoryModel.serializer(), it)
                }
                return AlgoliaSearchHistoryModel()
            } catch (e: Exception) {
                print(e)
                return AlgoliaSearchHistoryModel()
            }
        }

        fun resetData() {
            try {
                // The key is overwritten with "{}" rather than removed, so the next load decodes
                // an empty model.
                CacheManager.get().put(TAG, "{}")
            } catch (e: Exception) {
                print(e)
            }
        }
    }
}
