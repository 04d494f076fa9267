/*
 * Serializable checkout shipping option whose fields all default to null, so JSON lacking any key
 * still decodes.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutShipping {
    var shipmentId: String? = null
    var shipmentMethodKey: String? = null
    var name: String? = null
    var cost: Int? = null
    var deliveryTime: String? = null
}
