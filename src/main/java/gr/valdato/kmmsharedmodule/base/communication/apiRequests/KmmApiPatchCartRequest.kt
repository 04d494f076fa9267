/*
 * Serializable cart patch request that carries one coupon value, which may be null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.Serializable

@Serializable
class KmmApiPatchCartRequest(val coupon: String?) : KmmApiBaseRequest()
