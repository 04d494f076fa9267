/*
 * Serializable holder for one checkout shipment method; all fields are nullable and default to
 * null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutShipmentMethod {
    var id: String? = null
    var cost: Int? = null
    var originalCost: Int? = null
    var shipmentMethodKey: String? = null
    var name: String? = null
    var carrierName: String? = null
    var deliveryTime: String? = null
    var codSupport: Boolean? = null
    var codPosSupport: Boolean? = null
    /**
     * Null means the payload carried no selection flag, which is distinct from false.
     */
    var selected: Boolean? = null
}
