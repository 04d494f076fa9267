/*
 * Declares the suspend calls for listing a user's orders, fetching one order, loading cancellation
 * reasons and cancelling an order; OrderHistoryMock implements them from fixed JSON.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.orderHistory

import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiCancelOrderRequest
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiEmptyResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiGetCancelOrderReasonsResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiGetSpecificUserOrderResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiGetUserOrderResponse

interface OrderHistoryRemote {
    /**
     * Pages are selected with offset and perPage, and isFinished is nullable; the mock ignores all
     * three.
     */
    suspend fun getUserOrder(
        offset: Int,
        perPage: Int,
        isFinished: Int?,
    ): KmmApiGetUserOrderResponse

    suspend fun getSpecificUserOrder(
        orderId: String,
    ): KmmApiGetSpecificUserOrderResponse

    suspend fun getCancelOrderReasons(
    ): KmmApiGetCancelOrderReasonsResponse

    /**
     * In the mock, a request that carries both a reason and notes gets an error envelope back
     * rather than an exception.
     */
    suspend fun cancelOrder(
        orderId: String,
        request: KmmApiCancelOrderRequest,
    ): KmmApiEmptyResponse

}
