/*
 * Turns the new-OTP API reply into an empty domain response, applying only the base class
 * transform(it) to it.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmEmptyResponse
import kotlinx.serialization.Serializable

@Serializable
public class KmmApiNewOtpResponse() : KmmApiBaseResponse() {
    override suspend fun transform(): KmmEmptyResponse {
        return KmmEmptyResponse().also {
            super.transform(it)
        }
    }
}
