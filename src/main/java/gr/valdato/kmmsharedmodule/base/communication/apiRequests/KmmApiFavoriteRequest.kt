/*
 * Request body whose id property is sent under the JSON key productId.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.Serializable

@Serializable
class KmmApiFavoriteRequest : KmmApiBaseRequest() {
	@kotlinx.serialization.SerialName("productId")
	var id: String? = null
}
