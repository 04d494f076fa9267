/*
 * Keeps the user's favorite products in one serializable object, held both as a list and as a map
 * keyed by product id, and stores both as JSON strings in Settings. The favorites setter,
 * readFromSettings and saveToSettings do their work in coroutines launched on the main dispatcher.
 * One file-level mutex makes those coroutines run one at a time, so their effects can land after
 * the call returns. Assigning favorites rebuilds the map and then saves. The temporarily methods
 * change the list and the map directly and then save. Per-SKU AlgoliaInfoTuple values are kept in
 * memory only.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainModels

import com.russhwolf.settings.Settings
import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ApiFavoriteProduct
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiFavoritesResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import app.core2.AppServices

private const val FAILED_TO_DESERIALIZE_FAVORITE_SETTINGS = "Failed to deserialize favorite settings"
private const val FAVORITES_LIST = "FAVORITES_LIST"
private const val FAVORITES_MAP = "FAVORITES_MAP"

private val mutex = Mutex()

@Serializable
public object UserFavorites : KmmApiFavoritesResponse() {

  // The getter only schedules the lazy initialization; it returns the current value immediately.
  override var favorites: ArrayList<ApiFavoriteProduct>? = null
    get() {
      MainScope().launch(Dispatchers.Main.immediate) {
        mutex.withLock {
          if (_favorites == null) {
            _favorites = arrayListOf<ApiFavoriteProduct>()
          }
        }
      }
      return _favorites
    }
    set(value) {
      MainScope().launch(Dispatchers.Main.immediate) {
        mutex.withLock {
          // Both the backing field and _favorites get the value, but the getter returns only
          // _favorites.
          field = value
          _favorites = value
          UserFavorites.favoritesToFavoritesMap(value)
          // Mutex is not reentrant, yet this does not block: saveToSettings launches its own
          // coroutine, which waits for this lock and saves after this block ends.
          UserFavorites.saveToSettings()
        }
      }
    }

  private var _favorites: ArrayList<ApiFavoriteProduct>? = null

    // A null id gives false, since the map only ever receives non-null keys.
    fun isInFavoritesById(id: String?): Boolean {
    return favoritesMap.containsKey(id)
  }

  private var productsAlgoliaInfo: HashMap<String, AlgoliaInfoTuple> =
      hashMapOf<String, AlgoliaInfoTuple>()

    val favoritesMap: HashMap<String, ApiFavoriteProduct?> =
  hashMapOf<String, ApiFavoriteProduct?>()

    // Clears the map and rebuilds it from the list. Products with a null id are skipped, and for a
    // repeated id the last one wins: a list [A with id "1", B with id "1"] yields one entry, "1"
    // to B.
    private fun favoritesToFavoritesMap(favoritesResponse: ArrayList<ApiFavoriteProduct>?) {
    favoritesMap.clear()
    favoritesResponse?.forEach { apiFavoriteProduct ->
      apiFavoriteProduct.id?.let {
        favoritesMap[it] = apiFavoriteProduct
      }
    }
  }

  public fun getAlgoliaInfo(sku: String): AlgoliaInfoTuple? {
    return productsAlgoliaInfo[sku]
  }

  // Only used when writing; reading decodes with RestClient.json instead.
  private val json: Json = Json {
    prettyPrint = false
    encodeDefaults = true
    isLenient = true
    ignoreUnknownKeys = true
    coerceInputValues = true
    useAlternativeNames = true
  }

    fun readFromSettings() {
    try {
      MainScope().launch(Dispatchers.Main) {
        mutex.withLock {
          // Missing keys fall back to an empty JSON object and an empty array, which decode to an
          // empty map and an empty list.
          val favoritesMapJsonString: String = Settings().getString(FAVORITES_MAP, "{}")
          val favoritesListJsonString: String = Settings().getString(FAVORITES_LIST, "[]")

          try {
            val favoritesMapDecoded =
                RestClient.json.decodeFromString(
                    serializer<HashMap<String, ApiFavoriteProduct?>>(),
                favoritesMapJsonString)
            val favoritesList =
                RestClient.json.decodeFromString(serializer<ArrayList<ApiFavoriteProduct>>(),
                    favoritesListJsonString)

            // The setter's coroutine waits for this lock, so it runs after the putAll below. It
            // then clears favoritesMap and rebuilds it from this list.
            UserFavorites.favorites = favoritesList
            UserFavorites.favoritesMap.putAll(favoritesMapDecoded)
          } catch (e: SerializationException) {
            print(e)
            // resetData deletes both keys and calls readFromSettings again. That new read waits
            // for this lock and then loads the empty defaults.
            UserFavorites.resetData()
            AppServices.firebaseCommunication?.logError(
                FAILED_TO_DESERIALIZE_FAVORITE_SETTINGS,
                e.stackTraceToString()
            )
          }
        }
      }
    } catch (e: Exception) {
      print(e)
    }
  }

    fun resetData() {
    try {
      Settings().apply {
        remove(FAVORITES_LIST)
        remove(FAVORITES_MAP)
      }
      readFromSettings()
    } catch (e: Exception) {
      print(e)
    }
  }

    fun saveToSettings() {
    try {
      MainScope().launch(Dispatchers.Main) {
        mutex.withLock {
          Settings().putString(
              FAVORITES_LIST,
              UserFavorites.json.encodeToString(
                  UserFavorites.favorites
              )
          )

          Settings().putString(
              FAVORITES_MAP,
              UserFavorites.json.encodeToString(
                  UserFavorites.favoritesMap
              )
          )
        }
      }
    } catch (e: Exception) {
      print(e)
    }
  }

    fun storeAlgoliaInfo(
      sku: String,
      price: Double?,
      listPrice: Double?,
      vendorProductId: String?,
      variantsCount: Int?,
      isFashion: Boolean?,
      hasSizes: Boolean?,
  ) {
    // Replaces any earlier entry for the same sku; this map is never written to Settings.
    productsAlgoliaInfo[sku] =
        AlgoliaInfoTuple(price, listPrice, vendorProductId, variantsCount, isFashion, hasSizes)
  }

    fun temporarilyAddFavorite(productId: String?) {
    val tempApiFavoriteProduct = ApiFavoriteProduct().apply {
      id = productId
      sku = productId
    }

    // If favorites is still null, the product is not added to the list but still enters the map
    // below. Adding the same id twice leaves two list entries and one map entry.
    this.favorites?.add(tempApiFavoriteProduct)
    // The id is productId; as in favoritesToFavoritesMap, a product with a null id is kept out of
    // the map.
    tempApiFavoriteProduct.id?.let { UserFavorites.favoritesMap[it] = tempApiFavoriteProduct }
    UserFavorites.saveToSettings()
  }

    fun temporarilyRemoveFavorite(productId: String?) {
    // When no product matches, tempProduct is null and the remove below leaves the list unchanged.
    val tempProduct = this.favorites?.find { it.id == productId }

    // Only the first match leaves the list. The id also leaves favoritesMap and the change is stored.
    this.favorites?.remove(tempProduct)
    productId?.let { UserFavorites.favoritesMap.remove(it) }
    UserFavorites.saveToSettings()
  }
}
