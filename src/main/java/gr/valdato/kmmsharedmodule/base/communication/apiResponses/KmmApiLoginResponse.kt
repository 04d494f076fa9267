package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmLoginResponse
import kotlinx.serialization.Serializable

@Serializable
class KmmApiLoginResponse : KmmApiBaseResponse() {
    var data: InnerLoginDataModel? = null

    override suspend fun transform(): KmmLoginResponse {
        // A reply without a data block, such as a failed login, still carries its status and message.
        val response = this.data?.transform() ?: KmmLoginResponse()

        super.transform(response)
        return response
    }
}
