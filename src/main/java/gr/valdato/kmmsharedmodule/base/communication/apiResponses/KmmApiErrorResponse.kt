/*
 * Turns an API error payload into a domain error response. Each API error's code and message are
 * copied into a new KmmSingleError. The result is then passed to the base transform and returned.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmSingleError
import kotlinx.serialization.Serializable

@Serializable
open class KmmApiErrorResponse: KmmApiBaseResponse() {
    var data: ApiErrorModel? = null

    override suspend fun transform(): KmmBaseResponse {
        val tempTransform = KmmErrorResponse()
        data?.errors?.forEach { tmpError ->
            val e = KmmSingleError()
            e.code = tmpError.code
            e.message = tmpError.message
            // If the new response's data or errors list is null, this add is skipped and the error
            // is lost.
            tempTransform.data?.errors?.add(e)
        }
        super.transform(tempTransform)
        return tempTransform
    }
}
