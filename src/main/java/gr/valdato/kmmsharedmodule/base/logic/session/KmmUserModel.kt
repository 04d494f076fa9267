/*
 * Serializable copy of the user's name and contact fields, all nullable, held by KmmSession.
 */
package gr.valdato.kmmsharedmodule.base.logic.session

import kotlinx.serialization.Serializable

@Serializable
class KmmUserModel {
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var phone: String? = null
    var mobile: String? = null
}
