/*
 * Serializable shipment details for an order; each property defaults to null, so keys missing from
 * the decoded input stay null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmOrderShipmentModel{
    var id: String? = null
    var name: String? = null
    var shipmentMethodKey: String? = null
    var trackingNumber: String? = null
    /**
     * The status is kept twice: here as a typed key, and below as plain text.
     */
    var statusKey: OrderStatusEnum? = null
    var status: String? = null
    var deliveryDate: String? = null
    var pickupDate:String? = null
    var courierName: String? = null
}
