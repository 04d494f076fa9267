/*
 * Serializable cart line item whose fields all default to null, so kotlinx.serialization treats
 * every key as optional when decoding.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiCartProduct {
    var id: String? = null
    var productId: String? = null
    var masterProductId: String? = null
    var price: Int? = null
    var adultContent: Boolean? = null
    var quantity: Int? = null
    var product: KmmApiWrappedCartProduct? = null
}
