package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.Serializable

/**
 * The personal details the profile screen saves. Every field defaults to null.
 */
@Serializable
class KmmApiUpdateUserProfileRequest : KmmApiBaseRequest() {
    var firstName: String? = null
    var lastName: String? = null
    var phone: String? = null
    var email: String? = null
}
