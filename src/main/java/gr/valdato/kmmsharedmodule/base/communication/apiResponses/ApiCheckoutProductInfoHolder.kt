/*
 * Decodes a checkout entry that carries ids, quantity and price alongside the nested product info.
 * Every field defaults to null when its key is absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutProductInfoHolder {
    var id: String? = null
    var productId: String? = null
    var masterProductId: String? = null
    var quantity: Int? = null
    var price: Int? = null
    var product: ApiCheckoutProductInfo? = null
}
