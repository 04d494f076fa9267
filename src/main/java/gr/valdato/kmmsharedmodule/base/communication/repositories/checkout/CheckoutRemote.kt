/*
 * Declares the suspending checkout operations that CheckoutMockRemoteImpl implements.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.checkout

import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiCheckoutRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiUserCheckoutPostResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiUserCheckoutResponse

interface CheckoutRemote {
    suspend fun getUserCheckout(): KmmApiUserCheckoutResponse
    suspend fun patchUserCheckout(request: KmmApiCheckoutRequest): KmmApiUserCheckoutResponse
    suspend fun postUserCheckout(): KmmApiUserCheckoutPostResponse
    /**
     * Returns the same response type as postUserCheckout and is keyed by an existing order's id.
     */
    suspend fun retryUserCheckout(orderId: String): KmmApiUserCheckoutPostResponse
}
