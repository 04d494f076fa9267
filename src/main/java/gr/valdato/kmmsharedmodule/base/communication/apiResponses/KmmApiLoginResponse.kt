package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmLoginResponse
import kotlinx.serialization.Serializable

@Serializable
class KmmApiLoginResponse : KmmApiBaseResponse() {
    var data: InnerLoginDataModel? = null

    override suspend fun transform(): KmmLoginResponse {
        // A missing data block throws NullPointerException here, so super.transform never runs.
        val response = this.data?.transform()!!

        super.transform(response)
        return response
    }
}
