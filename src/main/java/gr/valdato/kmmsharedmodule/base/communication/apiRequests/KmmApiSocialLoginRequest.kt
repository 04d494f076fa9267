/*
 * Builds a serializable social-login request from a provider, its token, user details and platform
 * details.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public class KmmApiSocialLoginRequest: KmmApiBaseRequest {
    /**
     * Kept only in memory. Serialization skips the enum and sends its type string in provider
     * instead, which the constructor derives from it.
     */
    @Transient
    var providerType: LoginProviderType? = null
    var provider: String? = null
    var token: String? = null
    var user: KmmApiUserSocialDetails? = null

    @SerialName("PlatformDetails")
    var platformDetails: KmmApiPlatformDetails? = null

    constructor() {}

    constructor(provider: LoginProviderType?,
                token: String?,
                user: KmmApiUserSocialDetails?,
                platformDetails: KmmApiPlatformDetails): this() {
        this.providerType = provider
        this.provider = provider?.type
        this.token = token
        this.user = user
        this.platformDetails = platformDetails
    }
}
