/*
 * Wraps the user checkout endpoints in suspend calls on RestClient.authHttpClient. Each method
 * builds its address with RestClient.constructBaseURL, sends one request and turns the response
 * body into its declared return type through Ktor's body(). The class keeps no state of its own
 * between calls.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.checkout

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiCheckoutRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiUserCheckoutPostResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiUserCheckoutResponse
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url

class CheckoutRemoteImpl : CheckoutRemote {

    override suspend fun getUserCheckout(): KmmApiUserCheckoutResponse {
        val url = RestClient.constructBaseURL("user/checkout")
        val response = RestClient.authHttpClient.get {
            url(url)
        }
        // The generic type of body() comes from the declared return type, so the same call decodes
        // into a different class in each method.
        return response.body()
    }

    override suspend fun patchUserCheckout(request: KmmApiCheckoutRequest): KmmApiUserCheckoutResponse {
        val url = RestClient.constructBaseURL("user/checkout")
        val response = RestClient.authHttpClient.patch {
            url(url)
            // This is the only request here that carries a payload; the three other calls send no
            // body.
            setBody(request)
        }
        return response.body()
    }

    override suspend fun postUserCheckout(): KmmApiUserCheckoutPostResponse {
        val url = RestClient.constructBaseURL("user/checkout")
        // This POST sends no body, yet it returns the post response type rather than the one that
        // the GET and PATCH calls decode.
        val response = RestClient.authHttpClient.post {
            url(url)
        }
        return response.body()
    }

    override suspend fun retryUserCheckout(orderId: String): KmmApiUserCheckoutPostResponse {
        // orderId becomes the last path segment, so orderId 42 gives user/checkout/retry/42 before
        // the base address is added.
        val url = RestClient.constructBaseURL("user/checkout/retry/$orderId")
        val response = RestClient.authHttpClient.post {
            url(url)
        }
        return response.body()
    }
}
