/*
 * Holds a sticker's decoded display data as strings: type, text and colours, each null when
 * missing.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentStickers

import kotlinx.serialization.Serializable

@Serializable
class ApiStickerUI {
    var id: String? = null
    var type: String? = null
    var text: String? = null
    var textColor: String? = null
    var backgroundColor: String? = null
}
