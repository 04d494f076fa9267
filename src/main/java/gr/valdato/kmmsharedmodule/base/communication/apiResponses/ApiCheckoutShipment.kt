/*
 * Serializable holder for one checkout shipment with its vendor, cost, products and shipment
 * methods; every field is nullable and starts as null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutShipment {
    var id: String? = null
    var vendor: ApiCheckoutVendor? = null
    var cost: Int? = null
    var products: ArrayList<ApiCheckoutProductInfoHolder>? = null
    var shipmentMethods: ArrayList<ApiCheckoutShipmentMethod>? = null
}
