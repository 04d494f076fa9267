/*
 * Decodes a Google OAuth token reply; snake_case property names match the JSON keys, and absent
 * keys stay null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmGoogleTokenResponse {
    var access_token: String? = null
    var expires_in: Long? = null
    var token_type: String? = null
    var scope: String? = null
    var refresh_token: String? = null
}
