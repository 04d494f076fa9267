/*
 * Serializable, mutable record of the chosen checkout shipping option; each field defaults to null
 * when absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutSelectedShipping{
    var shipmentId: String? = null
    var shipmentMethodKey: String? = null
    var name: String? = null
    var cost: Int? = null
    var deliveryDate: String? = null
}
