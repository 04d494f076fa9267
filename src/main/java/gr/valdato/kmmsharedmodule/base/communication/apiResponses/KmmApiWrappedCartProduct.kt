/*
 * Holds one cart product decoded with kotlinx.serialization; each property defaults to null, so
 * keys absent from the payload decode as null instead of failing.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductImage
import kotlinx.serialization.Serializable

@Serializable
class KmmApiWrappedCartProduct {
    var id: String? = null
    var name: String? = null
    var masterProductId: String? = null
    var quantity: Int? = null
    var price: Int? = null
    var listPrice: Int? = null
    var brand: KmmApiCartBrand? = null
    /**
     * Uses the domain-layer image type directly, so its serial form must match the cart payload's
     * image entries.
     */
    var images: ArrayList<KmmProductImage>? = null
    var category: KmmApiCartCategory? = null
    var vendor: KmmApiCartVendor? = null
    var memberSince: String? = null
    var cyprusShipping: Boolean? = null
    var adultContent: Boolean? = null
    var leaf: KmmApiCartLeaf? = null
}
