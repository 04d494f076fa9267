/*
 * Request body for a token refresh that carries the refresh token and the platform details through
 * kotlinx.serialization.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class KmmApiRefreshTokenRequest(): KmmApiBaseRequest() {

  var refreshToken: String? = null

  /**
   * Uses the same JSON key as the recovery request, though the property name differs.
   */
  @SerialName("PlatformDetails")
  var kmmApiPlatformDetails: KmmApiPlatformDetails? = null

  /**
   * Unlike the recovery constructor, this one accepts null platform details.
   */
  constructor(refreshToken: String?, kmmApiPlatformDetails: KmmApiPlatformDetails?) : this() {
    this.refreshToken = refreshToken
    this.kmmApiPlatformDetails = kmmApiPlatformDetails
  }

}
