package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.Serializable

/**
 * Exchanges a Google sign-in server auth code for an access token.
 */
@Serializable
class KmmGoogleTokenRequest : KmmApiBaseRequest() {
    var code: String? = null
}
