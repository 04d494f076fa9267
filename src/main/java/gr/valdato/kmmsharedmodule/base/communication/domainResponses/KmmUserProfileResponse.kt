/*
 * Serializable user profile reply with nullable contact fields and a derived phone value that is
 * never null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmUserProfileResponse(
        var firstName: String? = null,
        var lastName: String? = null,
        var email: String? = null,
        var phone: String? = null,
        var mobile: String? = null,
        var hasAddresses: Boolean = false
) : KmmBaseResponse() {

    /**
     * Picks phone first, then mobile, then an empty string; for example, a null phone and a set
     * mobile yields the mobile value.
     */
    val phoneForAddress: String
        get() = (if (phone != null) phone else if (mobile != null) mobile else "")!!

}
