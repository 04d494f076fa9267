/*
 * Serializable checkout model holding the selected payment, order id, cost and url, each nullable
 * and defaulting to null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutPostModel {
    var payment: KmmCheckoutSelectedPayment? = null
    var orderId: String? = null
    var cost: Float? = null
    var url: String? = null
}
