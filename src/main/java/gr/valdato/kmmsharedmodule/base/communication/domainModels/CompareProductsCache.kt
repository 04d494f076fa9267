/*
 * Keeps the products chosen for comparison in a map keyed by product id text, and mirrors that map
 * as one JSON string in key-value Settings. readFromSettings loads the stored map, and every add,
 * remove, reset or whole-map assignment rewrites the stored copy. Encoding and decoding errors are
 * printed and otherwise ignored.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainModels

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import com.russhwolf.settings.Settings

private const val COMPARE_PRODUCTS_CACHE = "COMPARE_PRODUCTS_CACHE"

@Serializable
object CompareProductsCache {
    var productModels: HashMap<String, KmmProductModel> = HashMap()
    set(value) {
        field = value
        saveToSettings()
    }
    private val json: Json = Json {
        prettyPrint = false
        encodeDefaults = true
        isLenient = true
        ignoreUnknownKeys = true
        coerceInputValues = true
        useAlternativeNames = true
    }

    fun readFromSettings(){
        try {
            // With nothing stored yet, the default "{}" decodes to an empty map.
            val productsText = Settings().getString(COMPARE_PRODUCTS_CACHE, "{}")
            val productModelsRead = RestClient.json.decodeFromString<HashMap<String, KmmProductModel>?>(productsText)
            productModels = (productModelsRead ?: emptyMap()) as HashMap<String, KmmProductModel>
        } catch (ex: Exception) {
            print(ex)
        }
    }

    fun addProductCompareCache(kmmProductModel: KmmProductModel) {
        // Entries are keyed by id text, the same form isInCompareCache expects, and adding an id
        // already present replaces its entry.
        productModels[kmmProductModel.id.toString()] = kmmProductModel
        saveToSettings()
    }

    fun removeProductCompareCache(kmmProductModel: KmmProductModel) {
        productModels.remove(kmmProductModel.id?.toString())
        saveToSettings()
    }

    fun isInCompareCache(productId: String): Boolean {
        return productModels[productId] != null
    }

    fun saveToSettings() {
        try {
            Settings().putString(COMPARE_PRODUCTS_CACHE,
                json.encodeToString(productModels)
            )
        } catch (ex: Exception) {
            print(ex)
        }
    }

    /**
     * Empties the stored copy and productModels in memory.
     */
    fun resetData() {
        // clear() bypasses the setter, so the empty map is written to Settings explicitly below.
        productModels.clear()
        try {
            Settings().putString(COMPARE_PRODUCTS_CACHE,
                json.encodeToString(HashMap<String, KmmProductModel>())
            )
        } catch (ex: Exception) {
            print(ex)
        }
    }

}
