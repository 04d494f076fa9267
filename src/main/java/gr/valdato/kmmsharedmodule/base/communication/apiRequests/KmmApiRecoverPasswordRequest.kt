/*
 * Request body for password recovery that carries an ekey, a password and the caller's platform
 * details through kotlinx.serialization.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class KmmApiRecoverPasswordRequest() : KmmApiBaseRequest() {
    var ekey: String? = null
    var password: String? = null

    /**
     * Serialized under the key PlatformDetails rather than the property name.
     */
    @SerialName("PlatformDetails")
    var platformDetails: KmmApiPlatformDetails? = null

    /**
     * Sets all three fields at once; the empty primary constructor leaves them null.
     */
    constructor(ekey: String?, password: String?, baseRequestData: KmmApiPlatformDetails) : this() {
        this.ekey = ekey
        this.password = password
        this.platformDetails = baseRequestData
    }
}
