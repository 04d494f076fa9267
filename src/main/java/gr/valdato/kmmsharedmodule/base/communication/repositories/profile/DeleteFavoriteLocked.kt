/*
 * Overwrites the shared favorites cache with the favorites from a response, converted back to
 * their API form.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.profile

import gr.valdato.kmmsharedmodule.base.communication.domainModels.UserFavorites
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmFavoritesResponse
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * User Profile Repository - DeleteFavorite
 */

suspend fun removeFavoriteFromSession(tmpList: KmmFavoritesResponse) {
    val lock = Mutex()
    lock.withLock {
        // A null favorites list in the response sets the cache to null rather than leaving it as
        // it was.
        UserFavorites.favorites = tmpList.favorites?.let { with(UserFavorites) { it.transformToApi() } }
    }
}
