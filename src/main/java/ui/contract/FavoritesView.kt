/*
 * View contract for adding and removing favorite products, on top of item click handling.
 */
package ui.contract

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.FavoriteProduct

interface FavoritesView<T>: ItemClickListener<T> {
  fun addFavorite(element: FavoriteProduct)
  fun removeFavorite(element: FavoriteProduct)
}
