/*
 * Deserializes a nested configuration payload and turns it into a KmmConfigurationResponse through
 * transform, which reads only the first data entry.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmConfigurationResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class KmmApiConfigResponse : KmmApiBaseResponse() {
    var data: ArrayList<KmmApiLucentConfigData>? = null

    @Serializable
    class KmmApiLucentConfigData {
        var content: KmmApiLucentContent? = null
    }

    @Serializable
    class KmmApiLucentContent {
        @SerialName("json_content")
        var jsonContent: KmmApiConfigurationResponse? = null
    }

    override suspend fun transform(): KmmConfigurationResponse {
        val response = KmmConfigurationResponse()
        // An empty or null list, or any null link in this chain, yields the default response.
        return data?.firstOrNull()?.content?.jsonContent?.transform() ?: response
    }
}
