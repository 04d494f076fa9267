/*
 * Serializable request body holding one optional email, given through the second constructor or
 * set later.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.Serializable

@Serializable
class KmmApiForgotPasswordRequest : KmmApiBaseRequest {
	var email: String? = null

	constructor()

	constructor(email: String?) : this() {
		this.email = email
	}

}
