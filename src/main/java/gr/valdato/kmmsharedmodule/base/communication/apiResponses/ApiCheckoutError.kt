/*
 * Holds one checkout error parsed from an API response and maps its optional data payload into the
 * domain checkout error type.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutDataError
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutDataProductError
import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutError : ApiSingleError() {

    var data: ApiCheckoutDataError? = null

    /**
     * When data is null, both reason and product in the result stay null.
     */
    fun transform(): KmmCheckoutDataError {
        return KmmCheckoutDataError().apply {
            this.reason = data?.reason
            this.product = data?.product?.transform()
        }
    }
}
