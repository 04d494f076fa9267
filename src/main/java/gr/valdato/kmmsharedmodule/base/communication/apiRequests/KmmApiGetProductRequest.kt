/*
 * Serializable product request body holding a zip code and an attribute, either of which may be
 * null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.Serializable

@Serializable
class KmmApiGetProductRequest(
  val zipCode: String?,
  val attribute: String?,
) : KmmApiBaseRequest()
