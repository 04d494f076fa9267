/*
 * Serializable login payload that transform maps into a KmmLoginResponse.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmLoginResponse
import kotlinx.serialization.Serializable

@Serializable
class InnerLoginDataModel {
    var token: String? = null
    var expiresAfter: Long? = null
    var refreshToken: String? = null
    var id: String? = null

    /**
     * Token becomes accessToken and refreshToken carries over; expiresAfter and id are not copied
     * into the result.
     */
    fun transform(): KmmLoginResponse {
        val dm = KmmLoginResponse()
        dm.accessToken = token
        dm.refreshToken = refreshToken
        return dm
    }
}
