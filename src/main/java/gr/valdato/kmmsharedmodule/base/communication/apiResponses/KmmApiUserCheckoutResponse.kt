package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserCheckoutResponse

import kotlinx.serialization.Serializable

@Serializable
class KmmApiUserCheckoutResponse : KmmApiBaseResponse() {

    var data: ApiCheckoutModel? = null

    override suspend fun transform(): KmmUserCheckoutResponse {
        val response = KmmUserCheckoutResponse()
        // data stays null when the API sent none, and transformApiCheckoutModel is only called
        // with a non-null model.
        response.data = data?.let {
            transformApiCheckoutModel(it)
        }
        super.transform(response)
        return response
    }
}
