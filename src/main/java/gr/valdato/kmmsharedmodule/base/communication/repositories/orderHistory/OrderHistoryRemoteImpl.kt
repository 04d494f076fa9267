/*
 * Sends the order-history HTTP calls declared by OrderHistoryRemote. Each method builds an
 * endpoint from a relative path with RestClient.constructBaseURL and sends it through the shared
 * RestClient.authHttpClient with its HTTP method. It then reads the response body as that method's
 * declared response type. The class holds no state of its own, so calls can be made in any order.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.orderHistory

import gr.valdato.kmmsharedmodule.base.communication.RestClient
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiCancelOrderRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiEmptyResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiGetCancelOrderReasonsResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiGetSpecificUserOrderResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiGetUserOrderResponse
import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod

class OrderHistoryRemoteImpl : OrderHistoryRemote {
    override suspend fun cancelOrder(
        orderId: String,
        request: KmmApiCancelOrderRequest,
    ): KmmApiEmptyResponse {
        // The orderId is put into the path as given, so an orderId of "42" targets
        // user/order/42/cancel. The cancel request object becomes the POST body.
        return RestClient.authHttpClient.request(
            RestClient.constructBaseURL("user/order/${orderId}/cancel"),
        ) {
            // A null request is sent as an empty body
            setBody(request)
            method = HttpMethod.Post
        }.body()
    }

    /**
     * This call takes no arguments and sends no body or query; it only fetches the list of cancel
     * reasons.
     */
    override suspend fun getCancelOrderReasons(): KmmApiGetCancelOrderReasonsResponse {
        return RestClient.authHttpClient.request(
            RestClient.constructBaseURL("user/order/cancel/reasons"),
        ) {
            method = HttpMethod.Get
        }.body()
    }

    override suspend fun getSpecificUserOrder(orderId: String): KmmApiGetSpecificUserOrderResponse {
        return RestClient.authHttpClient.request(
            RestClient.constructBaseURL("user/order/${orderId}"),
        ) {
            method = HttpMethod.Get
        }.body()
    }

    /**
     * offset and perPage are always sent as query parameters. For the repository's first page this
     * gives offset=0&perPage=100.
     */
    override suspend fun getUserOrder(
        offset: Int,
        perPage: Int,
        isFinished: Int?
    ): KmmApiGetUserOrderResponse {
        return RestClient.authHttpClient.request(
            RestClient.constructBaseURL("user/order"),
        ) {
            parameter("offset", offset)
            parameter("perPage", perPage)
            // Omitted from the query when null
            parameter("isFinished", isFinished)
            method = HttpMethod.Get
        }.body()
    }
}
