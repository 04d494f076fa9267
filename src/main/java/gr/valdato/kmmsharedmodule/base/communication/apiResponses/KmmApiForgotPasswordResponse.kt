/*
 * Serializable API reply with no payload fields; transform builds an empty domain response, passes
 * it to the base overload, then returns it.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmEmptyResponse
import kotlinx.serialization.Serializable

@Serializable
class KmmApiForgotPasswordResponse: KmmApiBaseResponse() {
    override suspend fun transform(): KmmEmptyResponse {
        val domainModel = KmmEmptyResponse()
        super.transform(domainModel)
        return domainModel
    }
}
