/*
 * Serializable sticker rule record holding an index, two string ids, UI data and discount, price
 * and category rules, each nullable and defaulting to null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers

import kotlinx.serialization.Serializable

@Serializable
class StickerRule (
    var index: Int? = null,
    var algoliaStickerId: String? = null,
    var algoliaTagId: String? = null,
    var stickerUI: StickerUI? = null,
    var discountRule: DiscountRule? = null,
    var priceRule: PriceRule? = null,
    var categoriesRule: CategoriesRule? = null
)
