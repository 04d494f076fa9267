/*
 * Serializable checkout shipment that groups a vendor, product holders and shipment methods, each
 * nullable field defaulting to null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.ShippingType

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutShipment{
    var id: String? = null
    var vendor: KmmCheckoutVendor? = null
    var cost: Int? = null
    var shippingType: ShippingType? = null
    /**
     * Both lists stay null, not empty, when absent.
     */
    var products: ArrayList<KmmCheckoutProductInfoHolder>? = null
    var shipmentMethods: ArrayList<KmmCheckoutShipmentMethod>? = null
}
