/*
 * Declares the suspending operations for a user's profile, addresses, favorites and shipping ids,
 * each taking plain ids or request objects and returning a typed response. Callers must invoke
 * them from a coroutine. The interface itself holds no state and requires no call order.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.profile

import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAddressRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiFavoriteRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiUpdateUserProfileRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ApiAddressResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ApiAddressesResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiEmptyResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiFavoritesResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiPostDeleteFavoriteResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiShippingIdsResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiUserProfileResponse

interface UserProfileRemote {

    /**
     * Returns the same response type as updateProfile, so one handling path can serve both reads
     * and updates.
     */
    suspend fun getProfile(): KmmApiUserProfileResponse

    suspend fun updateProfile(kmmApiUpdateUserProfileRequest: KmmApiUpdateUserProfileRequest): KmmApiUserProfileResponse

    /**
     * Shares its request and response types with updateAddress, which differs only by the id
     * naming the address to change.
     */
    suspend fun createAddress(kmmApiAddressRequest: KmmApiAddressRequest): ApiAddressResponse

    /**
     * Yields an empty response type, so no address data comes back from a delete.
     */
    suspend fun deleteAddress(id: String): KmmApiEmptyResponse

    /**
     * Uses its own plural response type rather than a list of single-address responses.
     */
    suspend fun getAddresses(): ApiAddressesResponse

    suspend fun updateAddress(
        id: String,
        kmmApiAddressRequest: KmmApiAddressRequest
    ): ApiAddressResponse

    /**
     * Get favorites of customer.
     */
    suspend fun getFavorites(): KmmApiFavoritesResponse

    /**
     * Add product to favorites.
     */
    suspend fun addFavorite(kmmApiFavoriteRequest: KmmApiFavoriteRequest): KmmApiPostDeleteFavoriteResponse

    /**
     * Delete product from favorites.
     */
    suspend fun deleteFavorite(productId: String): KmmApiPostDeleteFavoriteResponse

    /**
     * Get shipping ids for a zip code.
     */
    suspend fun getShippingIds(zipCode: String): KmmApiShippingIdsResponse
}
