package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.Serializable

/**
 * Asks for a logged-in link to redirectUrl, to open a web page in the user's session.
 */
@Serializable
class KmmApiWebLoginRequest : KmmApiBaseRequest() {
    var redirectUrl: String? = null
}
