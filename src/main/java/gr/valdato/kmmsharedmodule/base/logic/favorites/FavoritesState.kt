/*
 * States the favorites view model publishes to its delegate. Only ErrorState and
 * FavoritesListState carry data and compare by content; the rest are singletons, so each is a
 * single shared instance.
 */
package gr.valdato.kmmsharedmodule.base.logic.favorites

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.FavoriteProduct
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel

sealed class FavoritesState {
    object LoadingState: FavoritesState()
    data class ErrorState(val error: KmmErrorWrapperModel): FavoritesState()
    data class FavoritesListState(val data: List<FavoriteProduct>): FavoritesState()
    object UpdateQuantityFailedState: FavoritesState()
    object InitialState: FavoritesState()
    object CloseState: FavoritesState()
    object NavigateToCartState: FavoritesState()
    object AddedInCart: FavoritesState()
}
