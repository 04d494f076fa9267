/*
 * Maps a serialized web-login reply to a KmmWebLoginResponse by copying the success flag and code,
 * then passing the domain object to the base transform.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmWebLoginResponse
import kotlinx.serialization.Serializable

@Serializable
class KmmApiWebLoginResponse : KmmApiBaseResponse() {
	var data: ApiWebLoginDataModel? = null

	override suspend fun transform(): KmmWebLoginResponse {
		val domain = KmmWebLoginResponse()
		domain.isSuccessful = this@KmmApiWebLoginResponse.isSuccessful()
		domain.code = this@KmmApiWebLoginResponse.code
		// Stays null when the reply carries no data.
		domain.data = this@KmmApiWebLoginResponse.data?.transform()
		
		super.transform(domain)
		return domain
	}
}
