/*
 * Serializable token-refresh reply: base response fields plus a nullable access token and expiry
 * value.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmRefreshResponse : KmmBaseResponse() {
    var accessToken: String? = null
    var expiresAfter: Long? = null
}
