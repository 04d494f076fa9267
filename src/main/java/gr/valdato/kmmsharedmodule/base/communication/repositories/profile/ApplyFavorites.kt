/*
 * Replaces the shared favorites cache wholesale with the given list, so earlier entries are
 * dropped rather than merged.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.profile

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ApiFavoriteProduct
import gr.valdato.kmmsharedmodule.base.communication.domainModels.UserFavorites

/**
 * User Profile Repository - GetFavorites
 */

fun updateFavoritesCache(wrappedData: ArrayList<ApiFavoriteProduct>) {
    UserFavorites.favorites = wrappedData
}
