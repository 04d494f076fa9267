/*
 * Maps the checkout-post API response into a KmmUserCheckoutPostResponse by copying order id,
 * cost, url and payment id, then applies the base transform.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutPostModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutSelectedPayment
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserCheckoutPostResponse

import kotlinx.serialization.Serializable

@Serializable
class KmmApiUserCheckoutPostResponse : KmmApiBaseResponse() {

    var data: ApiCheckoutPostModel? = null

    override suspend fun transform(): KmmBaseResponse {
        val response = KmmUserCheckoutPostResponse()
        // The data model and its payment are always created, so when the API data is null the
        // caller still gets non-null objects with null fields.
        response.data = KmmCheckoutPostModel()

        response.data?.orderId = data?.orderId
        response.data?.cost = data?.cost
        response.data?.payment = KmmCheckoutSelectedPayment()
        response.data?.payment?.paymentId = data?.payment?.id
        response.data?.url = data?.url

        super.transform(response)
        return response
    }
}
