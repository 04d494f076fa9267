/*
 * Holds everything one comparison screen draws: a name, image, prices, stickers and id for each
 * column, plus the shared rows with manufacturer first.
 */
package gr.valdato.kmmsharedmodule.base.logic.compare

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers.StickerContainer

class UIModel {
    var name1: String? = null
    var name2: String? = null
    var stickerContainer1: StickerContainer? = null
    var stickerContainer2: StickerContainer? = null
    var imageUrl1: String? = null
    var imageUrl2: String? = null
    var price1: Int? = null
    var price2: Int? = null
    var previousPrice1: Int? = null
    var previousPrice2: Int? = null
    /**
     * The ids start as empty strings, but getComparisonModel overwrites them, with null for an
     * empty slot.
     */
    var id1: String? = ""
    var id2: String? = ""
    var featureList: MutableList<ProductFeature> = ArrayList()
}
