/*
 * Serializable order line item whose fields all default to null, so missing keys still decode.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmOrderProductModel {
    var uuid: String? = null
    var name: String? = null
    var price: Int? = null
    /**
     * Held as received; nothing here derives it from price and quantity.
     */
    var sumPrice: Int? = null
    var quantity: Int? = null
    var productId: String? = null
    var masterProductId: String? = null
    var vendor: KmmCheckoutVendor? = null
    var imageUrl: String? = null
    var shipmentId: String? = null
}
