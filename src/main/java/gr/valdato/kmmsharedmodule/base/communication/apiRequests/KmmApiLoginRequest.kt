/*
 * Serializable login request whose fields all start null, so the no-argument constructor yields an
 * empty request that callers fill in afterwards.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class KmmApiLoginRequest() : KmmApiBaseRequest() {
  var email: String? = null
  var password: String? = null
  /**
   * The serialized key is PlatformDetails rather than the property name.
   */
  @SerialName("PlatformDetails")
  var platformDetails: KmmApiPlatformDetails? = null

  /**
   * Sets every field in one call, but platform details must be non-null here.
   */
  constructor(
    email: String?,
    password: String?,
    platformDetails: KmmApiPlatformDetails
  ) : this() {
    this.email = email
    this.password = password
    this.platformDetails = platformDetails
  }
}
