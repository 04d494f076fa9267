/*
 * Serializable login result that adds nullable access and refresh token strings to
 * KmmBaseResponse.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmLoginResponse : KmmBaseResponse(){
    var accessToken: String? = null
    var refreshToken: String? = null
}
