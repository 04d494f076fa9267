package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.Serializable

/**
 * The user details a social login may send along with its token. Every caller passes null; the
 * remote drops a user without a first name before sending.
 */
@Serializable
class KmmApiUserSocialDetails {
    var name: Name? = null

    @Serializable
    class Name {
        var firstName: String? = null
    }
}
