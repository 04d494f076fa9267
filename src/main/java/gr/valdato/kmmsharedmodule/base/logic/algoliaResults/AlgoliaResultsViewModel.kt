/*
 * Turns user actions on search results into compare, cart and favorite operations, and reports
 * each outcome by assigning a new AlgoliaResultState. Every assignment goes through the state
 * setter, which forwards the value to the weakly held delegate. The public intents route their
 * input to private helpers. Those helpers call the product or profile repository and set a result
 * or error state from its completion and error callbacks. Compare selections live in the shared
 * CompareProductsCache, and analytics events are logged through AppServices.firebaseCommunication
 * when it is present.
 */
package gr.valdato.kmmsharedmodule.base.logic.algoliaResults

import app.core2.AppServices
import core.BaseViewModel
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAddToCartRequest
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmEventItem
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmGenericEvent
import gr.valdato.kmmsharedmodule.base.communication.customModels.toEventMap
import gr.valdato.kmmsharedmodule.base.communication.domainModels.CompareProductsCache
import gr.valdato.kmmsharedmodule.base.communication.domainModels.UserFavorites
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.ExtraAlgoliaInfo
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.FavoriteProduct
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel
import gr.valdato.kmmsharedmodule.base.communication.repositories.product.ProductRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * addToCart treats this response code as the failure case.
 */
private const val ONE = 1

/**
 * Both repositories default to new instances when none are passed. The delegate is held weakly, so
 * this view model does not keep the view alive.
 */
class AlgoliaResultsViewModel(override var delegate: WeakReference<IAlgoliaResultsViewModel>?,
                              private val repository: ProductRepository = ProductRepository(),
                              private var kmmUserProfileRepository: UserProfileRepository = UserProfileRepository()
) :
    AlgoliaResultsIntents, BaseViewModel<IAlgoliaResultsViewModel>() {

    /**
     * Starts as LoadingState. The setter runs on every assignment, even when the same value is set
     * again, so each step reaches the delegate.
     */
    var state: AlgoliaResultState = AlgoliaResultState.LoadingState
        set(value) {
            field = value
            // If the delegate or its referent is null, the state is still stored but nothing is
            // notified.
            delegate?.get()?.updateAlgoliaResultState(value)
        }

    private fun addInCompare(
        id: String?,
        position: Int?,
        categories: List<Int>?,
        tagIds: List<String>?,
        stickerIds: List<String>?
    ) {
        // This acts as a toggle: a product already cached under this id is removed with no network
        // call, and otherwise the full product is fetched and added.
        val productModel = CompareProductsCache.productModels[id]
        if (productModel != null) {
            CompareProductsCache.removeProductCompareCache(
                productModel
            )
            val list = filterCompareListByCategory()
            state = AlgoliaResultState.RemovedFromCompare(list, productModel, position)
            return
        }
        // LoadingState is emitted only on the fetch path, not on removal.
        state = AlgoliaResultState.LoadingState
        // On success, the search-result metadata is attached to the fetched model before it is
        // cached. The reported list is then reloaded from settings.
        repository.getProduct(id ?: "",
            completionBlock = {
                it.extraAlgoliaInfo = ExtraAlgoliaInfo(id, categories, tagIds, stickerIds)
                CompareProductsCache.addProductCompareCache(kmmProductModel = it)
                val list = filterCompareListByCategory()
                AppServices.firebaseCommunication?.logEvent("products_add_to_comparison", null)
                state = AlgoliaResultState.AddedInCompare(list, it, position)

            },
            errorBlock = {
                state = AlgoliaResultState.ErrorState(it, true)
            }
        )
    }

    private fun addToCart(id: String?, masterProductId: String?, product: KmmEventItem?) {
        // A null id ends in an ErrorState with an empty error model and closeProduct set, and the
        // repository is never called.
        if (id == null) {
            state = AlgoliaResultState.ErrorState(
                error = KmmErrorWrapperModel(),
                closeProduct = true
            )
            return
        }
        // Every request adds a quantity of exactly 1.
        repository.addToCart(
            KmmApiAddToCartRequest(
                masterProductId = masterProductId,
                productId = id,
                quantity = 1
            ),
            null,
            completionBlock = {
                if (it.addToCart?.code == ONE) {
                    // Only a code of 1 counts as failure. Any other code, or a missing one, is
                    // treated as success.
                    state = AlgoliaResultState.UpdateQuantityFailedState
                } else {
                    // The event carries parameters only when a product is given and it has a
                    // price. Otherwise it is logged with null parameters.
                    AppServices.firebaseCommunication?.logEvent(
                        "add_to_cart",
                        product?.let { item -> getCartItemEvent(item)?.toEventMap() }
                    )
                    state = AlgoliaResultState.AddedInCart
                }
            },
            errorBlock = {
                state = AlgoliaResultState.ErrorState(it)
            }
        )
    }

    /**
     * After the server accepts the favorite, the local set is updated and success is emitted at
     * once. The favorites are then fetched again only to find the product for the wishlist event.
     * A failure in that second fetch still replaces the success state with an ErrorState.
     */
    private fun addToFavorite(productId: String?, position: Int?) {
        state = AlgoliaResultState.LoadingState
        kmmUserProfileRepository.addFavorite(productId ?: "",
            completionBlock = {
                MainScope().launch(Dispatchers.Main) {
                    val mutex = Mutex()
                    mutex.lock(null)
                    try {
                        UserFavorites.temporarilyAddFavorite(productId)
                    } finally {
                        mutex.unlock(null)
                    }
                }
                state = AlgoliaResultState.AddedInFavorites(position)
                this.kmmUserProfileRepository.getFavorites(
                    completionBlock = {c ->
                        val product = c.favorites?.firstOrNull { it.id?.toString() == productId }
                        AppServices.firebaseCommunication?.logEvent(
                            "add_to_wishlist", product?.let { item -> getFavoriteItemEvent(item, position).toEventMap() })
                        AppServices.firebaseCommunication?.logEvent("products_add_to_favorites", null)
                    },
                    errorBlock = {
                        state = AlgoliaResultState.ErrorState(it)
                    }
                )
            },
            errorBlock = {
                state = AlgoliaResultState.ErrorState(it)
            }
        )
    }

    override fun removeAllCompareItems() {
        // Reloading from settings first makes the removal act on the persisted contents. The cache
        // is then saved again.
        val list = filterCompareListByCategory()
        list.forEach {
            CompareProductsCache.productModels.remove(it.id.toString())
        }
        CompareProductsCache.saveToSettings()
        AppServices.firebaseCommunication?.logEvent("products_clear_comparison_list", null)
        state = AlgoliaResultState.RemovedAllFromCompare
    }

    /**
     * Reads the cache back from settings and returns a new ArrayList copy of its values, so later
     * cache changes do not alter the returned list.
     */
    private fun filterCompareListByCategory(): ArrayList<KmmProductModel> {
        CompareProductsCache.readFromSettings()
        return ArrayList(CompareProductsCache.productModels.values)
    }

    private fun getCartItemEvent(data: KmmEventItem): KmmGenericEvent? {
        return data.price?.let {
            KmmGenericEvent(
                currency = "EUR",
                value = it.toDouble(),
                items = listOf(data)
            )
        }

    }

    /**
     * Built from the favorite returned by the server, with a fixed value of 0.0 and no price or
     * quantity. The index carries the list position.
     */
    private fun getFavoriteItemEvent(favoriteItem: FavoriteProduct, position: Int?): KmmGenericEvent {
        return KmmGenericEvent(
            currency = "EUR",
            value = 0.0,
            items = listOf(
                KmmEventItem(
                    item_id = favoriteItem.sku,
                    item_name = favoriteItem.name,
                    affiliation = "",
                    coupon = "",
                    discount = null,
                    index = position,
                    item_brand = favoriteItem.brand?.value,
                    item_category = favoriteItem.category?.name,
                    price = null,
                    quantity = null
                )
            )
        )
    }

    /**
     * Follows the same order as addToFavorite: after the server deletes the favorite,
     * UserFavorites drops it on the main dispatcher and the favorites are fetched again. That
     * fetch result is ignored unless it fails.
     */
    private fun removeFromFavorite(productId: String?, position: Int?) {
        state = AlgoliaResultState.LoadingState
        kmmUserProfileRepository.deleteFavorite(productId.toString(),
            completionBlock = {
                MainScope().launch(Dispatchers.Main) {
                    val mutex = Mutex()
                    mutex.lock(null)
                    try {
                        UserFavorites.temporarilyRemoveFavorite(productId)
                    } finally {
                        mutex.unlock(null)
                    }
                }
                state = AlgoliaResultState.AddedInFavorites(position)
                kmmUserProfileRepository.getFavorites(
                    completionBlock = {},
                    errorBlock = {
                        state = AlgoliaResultState.ErrorState(it)
                    }
                )
            },
            errorBlock = {
                state = AlgoliaResultState.ErrorState(it)
            }
        )
    }

    /**
     * Uses the in-memory compare cache as it stands, without the settings reload that the other
     * compare paths perform.
     */
    override fun init() {
        state = AlgoliaResultState.InitialState(ArrayList(CompareProductsCache.productModels.values))
    }

    /**
     * The primary alert button leads to the cart.
     */
    override fun onAlertPrimaryButtonClicked() {
        state = AlgoliaResultState.NavigateToCartState
    }

    /**
     * The secondary button changes no state.
     */
    override fun onAlertSecondaryButtonClicked() {
    }

    override fun onCartClick(id: String, masterProductId: String, product: KmmEventItem?) {
            // LoadingState is set here because addToCart itself emits no loading state before its
            // request.
            state = AlgoliaResultState.LoadingState
            addToCart(id, masterProductId, product)
    }

    override fun onCompareClick(
        id: String,
        position: Int?,
        categories: List<Int>?,
        tagIds: List<String?>?,
        stickerIds: List<String?>?
    ) {
        // Null tag and sticker ids are dropped before reaching ExtraAlgoliaInfo; for example,
        // ["a", null] becomes ["a"].
        addInCompare(id, position, categories, tagIds?.filterNotNull(), stickerIds?.filterNotNull())
    }

    override fun onCompareProductListClicked() {
        val list = filterCompareListByCategory()
        AppServices.firebaseCommunication?.logEvent("products_open_comparison_list", null)
        state = AlgoliaResultState.OpenCompareViewState(list)
    }

    override fun onFavoritesClick(id: String, position: Int?) {
        // The local UserFavorites membership decides whether this tap removes or adds. The helpers
        // update that membership only after the server call succeeds.
        if (UserFavorites.isInFavoritesById(id)) {
            removeFromFavorite(id, position)
        } else {
            addToFavorite(id, position)
        }
    }

}
