/*
 * Serializable holder for the chosen payment's identifier, null until set.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutSelectedPayment {
    var paymentId: String? = null
}
