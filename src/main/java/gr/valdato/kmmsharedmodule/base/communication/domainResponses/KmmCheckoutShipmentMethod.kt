/*
 * Serializable description of one checkout shipment method; each property is nullable and defaults
 * to null, so keys absent from the input decode as null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutShipmentMethod {
    var id: String? = null
    var cost: Int? = null
    var originalCost: Int? = null
    var shipmentMethodKey: String? = null
    var name: String? = null
    var carrierName: String? = null
    var deliveryTime: String? = null
    var codSupport: Boolean? = null
    var codPosSupport: Boolean? = null
    var selected: Boolean? = null
}
