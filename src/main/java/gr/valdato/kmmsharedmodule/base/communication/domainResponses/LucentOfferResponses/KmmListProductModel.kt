/*
 * Holds one product entry for kotlinx.serialization, with identity, name, image, prices, category
 * ids, tags, stickers and variant details; every field except hasSizes is nullable and starts as
 * null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmListProductModel {
    var id: String? = null
    var productName: String? = null
    var imageURL: String? = null
    var originalPrice: Double? = null
    var discountedPrice: Double? = null
    var categoryIds: List<Int>? = null
    var tags: List<String>? = null
    var stickers: List<String>? = null
    var sku: String? = null
    var vendor: String? = null
    var categoryName: String? = null
    var isFashion: Boolean? = null
    var variantsCount: Int? = null
    /**
     * Unlike the other fields this one is non-nullable, so input that omits it decodes as false
     * rather than null.
     */
    var hasSizes: Boolean = false
}
