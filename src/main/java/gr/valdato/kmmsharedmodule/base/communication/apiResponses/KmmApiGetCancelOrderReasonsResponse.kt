/*
 * Serializable API reply whose data array lists cancel-order reasons; transform maps each entry to
 * a domain reason and wraps them in a domain response.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCancelOrderReason
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCancelOrderReasonsResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class KmmApiGetCancelOrderReasonsResponse : KmmApiBaseResponse() {
    @SerialName("data")
    var data: ArrayList<ApiCancelReason>? = ArrayList()

    /**
     * The domain reason keeps its id as a string, so the API id goes through toString; name is
     * copied unchanged.
     */
    fun ApiCancelReason.toDomainModel() =
        KmmCancelOrderReason().apply {
            this.id = this@toDomainModel.id.toString()
            this.name = this@toDomainModel.name
        }

    override suspend fun transform(): KmmCancelOrderReasonsResponse {
        val domainModel = KmmCancelOrderReasonsResponse().apply {
            // A null data field gives an empty list rather than null, and mapTo keeps the API
            // order.
            this.reasonsList = data?.mapTo(ArrayList<KmmCancelOrderReason>()) { it.toDomainModel() } ?: ArrayList<KmmCancelOrderReason>()
        }
        super.transform(domainModel)
        return domainModel
    }
}
