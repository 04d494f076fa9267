/*
 * Serializable checkout shipping summary whose nullable properties all default to null, so absent
 * keys decode as null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutShipping {
    var shipmentId: String? = null
    var shipmentMethodKey: String? = null
    var name: String? = null
    var cost: Int? = null
    var deliveryDate: String? = null
}
