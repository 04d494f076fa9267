/*
 * Holds a single nullable id, which kotlinx decoding leaves null when its key is absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutSelectedPayment {
    var id: String? = null
}
