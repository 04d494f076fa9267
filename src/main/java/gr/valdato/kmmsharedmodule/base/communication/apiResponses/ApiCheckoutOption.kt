/*
 * Serializable wrapper for the payment choices offered at checkout; payments stays null when the
 * payload omits it.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutOption {
    var payments: ArrayList<ApiCheckoutPaymentHolder>? = null
}
