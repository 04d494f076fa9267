/*
 * Converts a checkout error reply into a KmmCheckoutErrorResponse: each API error becomes a
 * KmmCheckoutError with its own data transformed, and is appended to the response's error list
 * before the base class fills its shared fields.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutError
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutErrorModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutErrorResponse
import kotlinx.serialization.Serializable

@Serializable
class KmmApiCheckoutErrorResponse: KmmApiBaseResponse() {

    var data: ApiCheckoutErrorModel? = null

    override suspend fun transform(): KmmBaseResponse {
        val response = KmmCheckoutErrorResponse()

        // A null data or errors list leaves the response with no errors.
        this.data?.let {
            it.errors?.forEach { oldError ->
                val newError = KmmCheckoutError()
                newError.code = oldError.code
                newError.message = oldError.message
                newError.data = oldError.transform()
                // Appends only when response.data and its errors list are non-null; otherwise the
                // call does nothing.
                val errorModel: KmmCheckoutErrorModel? = response.data
                errorModel?.errors?.add(newError)
            }
        }

        super.transform(response)

        return response
    }
}
