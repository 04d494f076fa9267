/*
 * Decoded token-refresh payload that transform() copies into a KmmRefreshResponse for callers on
 * the domain side.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmRefreshResponse
import kotlinx.serialization.Serializable

@Serializable
class RefreshDataModel {
    var token: String? = null
    var expiresAfter: Long? = null

    fun transform() : KmmRefreshResponse {
        val kmmRefreshResponse = KmmRefreshResponse().also{ refreshResponse ->
                refreshResponse.accessToken = token
                refreshResponse.expiresAfter = expiresAfter
            }
        return kmmRefreshResponse
    }
}
