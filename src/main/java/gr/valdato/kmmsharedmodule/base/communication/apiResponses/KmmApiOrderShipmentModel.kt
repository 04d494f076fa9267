/*
 * Holds an order shipment as decoded by kotlinx.serialization and turns it into the domain
 * KmmOrderShipmentModel. All properties are nullable with null defaults, so missing keys decode to
 * null. transform copies each field straight across except statusKey, which is the one value it
 * converts.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmOrderShipmentModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.OrderStatusEnum
import kotlinx.serialization.Serializable

@Serializable
class KmmApiOrderShipmentModel {

    var id: String? = null
    var name: String? = null
    var shipmentMethodKey: String? = null
    var trackingNumber: String? = null
    /**
     * Kept as the raw string from the payload. Only the domain model receives it as an
     * OrderStatusEnum.
     */
    var statusKey: String? = null
    var status: String? = null
    /**
     * Dates stay unparsed strings, and transform passes them through unchanged.
     */
    var deliveryDate: String? = null
    var pickupDate: String? = null
    var courierName: String? = null


    fun transform(): KmmOrderShipmentModel {
        val kmmOrderShipmentModel = KmmOrderShipmentModel()

        kmmOrderShipmentModel.id = id
        kmmOrderShipmentModel.name = name
        kmmOrderShipmentModel.shipmentMethodKey = shipmentMethodKey
        kmmOrderShipmentModel.trackingNumber = trackingNumber
        // Maps the raw key through OrderStatusEnum.getEnumByString. The human-readable status
        // string is still copied separately on the next line.
        kmmOrderShipmentModel.statusKey = OrderStatusEnum.getEnumByString(statusKey)
        kmmOrderShipmentModel.status = status
        kmmOrderShipmentModel.deliveryDate = deliveryDate
        kmmOrderShipmentModel.pickupDate = pickupDate
        kmmOrderShipmentModel.courierName = courierName

        return kmmOrderShipmentModel
    }
}
