/*
 * Carries platform details in a serializable login request under the JSON key PlatformDetails; the
 * no-argument constructor leaves them null, while the secondary constructor fills them in.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class KmmApiAnonymousLoginRequest() :
    KmmApiBaseRequest() {

        @SerialName("PlatformDetails")
        var platformDetails: KmmApiPlatformDetails? = null

        constructor(platformDetails: KmmApiPlatformDetails) : this() {
            this.platformDetails = platformDetails
        }
}
