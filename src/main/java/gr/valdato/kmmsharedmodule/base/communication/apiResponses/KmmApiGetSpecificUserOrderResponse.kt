/*
 * Hands the conversion to the data model's own transform and returns an empty domain order
 * response when data is missing, without calling the base transform.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetSpecificUserOrderResponse

import kotlinx.serialization.Serializable

@Serializable
class KmmApiGetSpecificUserOrderResponse : KmmApiBaseResponse() {
    var data: ApiGetSpecificUserOrderModel? = null

    override suspend fun transform(): KmmGetSpecificUserOrderResponse {
        return data?.transform() ?: KmmGetSpecificUserOrderResponse()
    }
}
