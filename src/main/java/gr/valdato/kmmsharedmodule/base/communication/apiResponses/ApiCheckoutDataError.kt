/*
 * Serializable checkout error pairing a reason with an optional nested product error.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutDataError {
    var reason: String? = null
    var product: ApiCheckoutDataProductError? = null
}
