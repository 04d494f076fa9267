/*
 * Holds a user's profile contact fields decoded from JSON; each is nullable with a null default,
 * so absent keys decode to null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class InnerUserProfileModel {
    @SerialName("firstName")
    var firstName: String? = null
    @SerialName("lastName")
    var lastName: String? = null
    @SerialName("email")
    var email: String? = null
    @SerialName("phone")
    var phone: String? = null
    @SerialName("mobile")
    var mobile: String? = null
}
