/*
 * Turns a refresh token reply into a KmmRefreshResponse by transforming its data payload, then
 * passes the result to the base class transform.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmRefreshResponse

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class KmmApiRefreshTokenResponse : KmmApiBaseResponse() {
    @SerialName("data")
    var data: RefreshDataModel? = null
    override suspend fun transform(): KmmRefreshResponse {
        val refreshResponse = data?.transform()
        // If data is absent, the !! throws a NullPointerException here, before the base transform
        // runs or anything is returned.
        super.transform(refreshResponse!!)
        return refreshResponse
    }
}
