/*
 * Implements UserProfileRemote as a thin, stateless layer over Ktor: each method sends one request
 * through the shared RestClient.authHttpClient to a URL built by RestClient.constructBaseURL from
 * a relative path, then decodes the reply into its declared return type. Profile, address and
 * favorite calls all sit under the user/profile path. The shipping-area lookup uses a separate
 * local-gov path. The class holds no fields, so its methods have no required call order.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.profile

import gr.valdato.kmmsharedmodule.base.communication.RestClient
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
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

internal class UserProfileRemoteImpl : UserProfileRemote {
    override suspend fun getProfile(): KmmApiUserProfileResponse {
        val response = RestClient.authHttpClient
            .get(RestClient.constructBaseURL("user/profile"))
        // body() takes its target type from this function's return type, so changing the declared
        // type changes how the payload is decoded; a payload that cannot be decoded into that type
        // makes the call throw.
        return response.body()
    }

    override suspend fun updateProfile(request: KmmApiUpdateUserProfileRequest): KmmApiUserProfileResponse {
        val response = RestClient.authHttpClient
            .patch(RestClient.constructBaseURL("user/profile")) {
                // setBody passes the request object to the client's configured serializer.
                setBody(request)
            }
        return response.body()
    }

    override suspend fun getAddresses(): ApiAddressesResponse {
        val response = RestClient.authHttpClient
            .get(RestClient.constructBaseURL("user/profile/address"))
        return response.body()
    }

    override suspend fun createAddress(kmmApiAddressRequest: KmmApiAddressRequest): ApiAddressResponse {
        val response = RestClient.authHttpClient
            .post(RestClient.constructBaseURL("user/profile/address")) {
                setBody(kmmApiAddressRequest)
            }
        return response.body()
    }

    override suspend fun updateAddress(id: String, kmmApiAddressRequest: KmmApiAddressRequest): ApiAddressResponse {
        val response = RestClient.authHttpClient
            .put(RestClient.constructBaseURL("user/profile/address/$id")) {
                setBody(kmmApiAddressRequest)
            }
        return response.body()
    }

    override suspend fun deleteAddress(id: String): KmmApiEmptyResponse {
        val response = RestClient.authHttpClient
            .delete(RestClient.constructBaseURL("user/profile/address/$id"))
        // A delete is still decoded, into KmmApiEmptyResponse, so the reply must carry a body that
        // type can decode.
        return response.body()
    }

    override suspend fun getFavorites(): KmmApiFavoritesResponse {
        val response = RestClient.authHttpClient
            .get(RestClient.constructBaseURL("user/profile/favorite"))
        return response.body()
    }

    /**
     * Adding and deleting a favorite both decode into KmmApiPostDeleteFavoriteResponse.
     */
    override suspend fun addFavorite(kmmApiFavoriteRequest: KmmApiFavoriteRequest): KmmApiPostDeleteFavoriteResponse {
        val response = RestClient.authHttpClient
            .post(RestClient.constructBaseURL("user/profile/favorite")) {
                setBody(kmmApiFavoriteRequest)
            }
        return response.body()
    }

    override suspend fun deleteFavorite(productId: String): KmmApiPostDeleteFavoriteResponse {
        val response = RestClient.authHttpClient
            .delete(RestClient.constructBaseURL("user/profile/favorite/$productId"))
        return response.body()
    }

    override suspend fun getShippingIds(zipCode: String): KmmApiShippingIdsResponse {
        val response = RestClient.authHttpClient
            .get(RestClient.constructBaseURL("local-gov/shipping-areas/by-zip-code/$zipCode"))
        return response.body()
    }
}
