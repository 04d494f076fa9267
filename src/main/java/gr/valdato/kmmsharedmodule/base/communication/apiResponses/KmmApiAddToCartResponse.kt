/*
 * Maps the decoded add-to-cart payload onto a new domain KmmAddToCartResponse, copying code and
 * notice from data, then has the base class copy the shared code, message and success flag onto
 * that same instance.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmAddToCartResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class KmmApiAddToCartResponse: KmmApiBaseResponse() {
    @SerialName("data")
    var data: ApiAddToCart? = null

    override suspend fun transform(): KmmBaseResponse {
        val response = KmmAddToCartResponse()
        response.addToCart?.code = data?.code
        response.addToCart?.notice = data?.notice
        super.transform(response)
        return response
    }
}
