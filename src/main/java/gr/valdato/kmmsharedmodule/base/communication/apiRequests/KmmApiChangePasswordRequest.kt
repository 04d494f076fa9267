/*
 * Serializable request carrying the current password, a new password and its confirmation, all
 * nullable and null by default.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.Serializable

@Serializable
class KmmApiChangePasswordRequest(): KmmApiBaseRequest() {
    var password: String? = null
    var newPassword: String? = null
    var confirmPassword: String? = null

    /**
     * Fills all three fields in one call; the empty primary constructor leaves them null.
     */
    constructor(password: String?, newPassword: String?, confirmPassword: String?) : this() {
        this.password = password
        this.newPassword = newPassword
        this.confirmPassword = confirmPassword
    }
}
