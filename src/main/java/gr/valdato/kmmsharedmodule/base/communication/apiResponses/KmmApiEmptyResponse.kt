package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmEmptyResponse
import kotlinx.serialization.Serializable

/**
 * As the name suggests an empty response
 * will be best to be used for operations which
 * we return just the status of the request accompanied by
 * no result data.
 */
@Serializable
class KmmApiEmptyResponse : KmmApiBaseResponse() {
    /**
     * No payload to map; only the base-class transform runs on the result.
     */
    override suspend fun transform(): KmmEmptyResponse {
        return KmmEmptyResponse().also { super.transform(it) }
    }
}
