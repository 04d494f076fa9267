/*
 * Serializable checkout model; every field is nullable and stays null unless set or present in
 * decoded input.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutPostModel {
    var payment: ApiCheckoutSelectedPayment? = null
    var orderId: String? = null
    var cost: Float? = null
    var url: String? = null
}
