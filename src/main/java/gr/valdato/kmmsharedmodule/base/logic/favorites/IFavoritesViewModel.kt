/*
 * Implemented by the view to receive each FavoritesState the view model publishes.
 */
package gr.valdato.kmmsharedmodule.base.logic.favorites

interface IFavoritesViewModel {
    fun updateFavoritesState(state: FavoritesState)
}
