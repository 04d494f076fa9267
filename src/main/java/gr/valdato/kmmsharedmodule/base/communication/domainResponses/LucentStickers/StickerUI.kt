/*
 * Serializable sticker display model whose four properties all default to null, so any of them may
 * be absent after decoding.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers

import kotlinx.serialization.Serializable

@Serializable
class StickerUI {
    var type: StickerType? = null
    var text: String? = null
    var textColor: String? = null
    var backgroundColor: String? = null
}
