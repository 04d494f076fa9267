/*
 * Holds one decoded sticker rule: display settings plus optional discount, price and category
 * rules, each null when absent from the input.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentStickers

import kotlinx.serialization.Serializable

@Serializable
class ApiStickerRule {
    var id: String? = null
    var algoliaStickerId: String? = null
    var algoliaTagId: String? = null
    var stickerUI: ApiStickerUI? = null
    var discountRule: ApiDiscountRule? = null
    var priceRule: ApiPriceRule? = null
    var categoriesRule: ApiCategoriesRule? = null
}
