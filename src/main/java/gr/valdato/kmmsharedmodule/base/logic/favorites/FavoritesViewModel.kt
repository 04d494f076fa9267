/*
 * Drives the favorites screen: it loads the user's favorites, removes one on request and adds a
 * product to the cart, reporting each step as a FavoritesState. Every assignment to state goes
 * through its setter to the weakly held delegate. So a LoadingState is published before most
 * remote calls, and a list, error or cart result after them. init must run first to fill
 * favoritesList, which removals then edit and the cart flow searches to build its analytics event.
 */
package gr.valdato.kmmsharedmodule.base.logic.favorites

import app.core2.AppServices
import core.BaseViewModel
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAddToCartRequest
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmEventItem
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmGenericEvent
import gr.valdato.kmmsharedmodule.base.communication.customModels.toEventMap
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.FavoriteProduct
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.repositories.product.ProductRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import java.lang.ref.WeakReference

class FavoritesViewModel constructor(
    override var delegate: WeakReference<IFavoritesViewModel>?,
    private val repository: ProductRepository = ProductRepository(),
    private var kmmUserProfileRepository: UserProfileRepository = UserProfileRepository()
) : BaseViewModel<IFavoritesViewModel>(), FavoritesIntents {
    /**
     * The initializer bypasses the setter, so this first LoadingState is never sent to the
     * delegate. If the delegate has been collected, later updates are simply dropped.
     */
    var state: FavoritesState = FavoritesState.LoadingState
        set(value) {
            field = value
            delegate?.get()?.updateFavoritesState(value)
        }
    var favoritesList: MutableList<FavoriteProduct> = mutableListOf()

    override fun init() {
        state = FavoritesState.InitialState
        getFavorites()
    }

    override fun onBackPressed() {
        state = FavoritesState.CloseState
    }

    override fun onAlertPrimaryButtonClicked() {
        state = FavoritesState.NavigateToCartState
    }

    override fun onFavoritesClick(id: String?) {
        removeFromFavorite(id)
    }

    override fun onCartClick(masterProductId: String?, vendorProductId: String?) {
        state = FavoritesState.LoadingState
        addToCart(vendorProductId, masterProductId)
    }

    override fun onAlertSecondaryButtonClicked() {}

    private fun getFavorites() {
        state = FavoritesState.LoadingState
        kmmUserProfileRepository.getFavorites(
            { model ->
                val list: MutableList<FavoriteProduct> = mutableListOf()
                // Null favorites yield an empty list, so the screen gets an empty
                // FavoritesListState rather than an error.
                model.favorites?.forEach {
                    list.add(it)
                }
                this.favoritesList = list
                state = FavoritesState.FavoritesListState(list)
            },
            { error ->
                state = FavoritesState.ErrorState(error)
            }
        )
    }

    private fun removeFromFavorite(productId: String?) {
        state = FavoritesState.LoadingState

        kmmUserProfileRepository.deleteFavorite(
            productId.toString(),
            {
                // Pruning the list locally and publishing it at once shows the removal before
                // updateFavorites replaces the list with the server's copy.
                this.favoritesList.removeAll { it.sku == productId }
                state = FavoritesState.FavoritesListState(this.favoritesList)
                updateFavorites()
            },
            {
                state = FavoritesState.ErrorState(it)
            }
        )
    }

    /**
     * Performs the same load as getFavorites but without publishing LoadingState first, so the
     * locally pruned list stays visible during the refetch.
     */
    private fun updateFavorites() {
        kmmUserProfileRepository.getFavorites(
            { model ->
                val list: MutableList<FavoriteProduct> = mutableListOf()
                model.favorites?.forEach {
                    list.add(it)
                }
                this.favoritesList = list
                state = FavoritesState.FavoritesListState(list)
            },
            { error ->
                state = FavoritesState.ErrorState(error)
            }
        )
    }

    /**
     * onCartClick passes the vendor id as id. A null vendor id publishes an ErrorState with an
     * empty KmmErrorWrapperModel and sends no request.
     */
    private fun addToCart(id: String?, masterProductId: String?) {
        if (id != null) {
            val request = KmmApiAddToCartRequest(
                masterProductId = masterProductId,
                productId = id,
                quantity = ONE
            )
            repository.addToCart(request, null,
                completionBlock = { response ->
                    val favorite = favoritesList.firstOrNull {
                        it.id == masterProductId
                    }
                    AppServices.firebaseCommunication?.logEvent(
                        "add_to_cart",
                        favorite?.let {
                            getFavoriteItemEvent(it).toEventMap()
                        }
                    )
                    if (response.addToCart?.code?.equals(ONE) == true) {
                        state = FavoritesState.UpdateQuantityFailedState
                    } else {
                        state = FavoritesState.AddedInCart
                    }
                },
                errorBlock = {
                    state = FavoritesState.ErrorState(it)
                }
            )
        } else {
            state = FavoritesState.ErrorState(KmmErrorWrapperModel())
        }
    }

    /**
     * Builds a one-item event from the favorite's id, name, brand value and category name, leaving
     * the other slots null or 0.0. The event itself is tagged "EUR" with 0.0.
     */
    private fun getFavoriteItemEvent(favoriteItem: FavoriteProduct): KmmGenericEvent {
        val eventItem = KmmEventItem(
            favoriteItem.id,
            favoriteItem.name,
            null,
            null,
            0.0,
            null,
            favoriteItem.brand?.value,
            favoriteItem.category?.name,
            null,
            null
        )
        val eventList = mutableListOf(eventItem)
        return KmmGenericEvent("EUR", 0.0, eventList)
    }
}

/**
 * Serves both as the requested quantity and as the response code compared in addToCart.
 */
private const val ONE = 1
