/*
 * Maps a password-change reply into a KmmLoginResponse, copying both tokens and then letting the
 * base class fill the fields it shares.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmLoginResponse
import kotlinx.serialization.Serializable

@Serializable
class KmmApiChangePasswordResponse: KmmApiBaseResponse() {
    var accessToken: String? = null
    var refreshToken: String? = null

    override suspend fun transform(): KmmLoginResponse {
        val response = KmmLoginResponse()
        response.accessToken = this.accessToken
        response.refreshToken = this.refreshToken
        // Runs after the tokens are set, on the same response object.
        super.transform(response)
        return response
    }
}
