/*
 * Turns the deserialized shipping-area payload into a domain KmmShippingIdsResponse by converting
 * each area with its extension transform, then passes the filled response to the base class.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmShippingIdsResponse
import kotlinx.serialization.Serializable

@Serializable
class KmmApiShippingIdsResponse : KmmApiBaseResponse() {
    var data: ArrayList<KmmApiShippingArea>? = null

    override suspend fun transform(): KmmShippingIdsResponse {
        val response = KmmShippingIdsResponse()
        // A null or empty data list leaves areasList null rather than an empty list, so callers
        // must check for null.
        if (data?.isNotEmpty() == true) {
            response.areasList = ArrayList()
            data?.forEach{ area ->
                response.areasList?.add(
                    area.transform()
                )
            }
        }
        super.transform(response)
        return response
    }
}
