/*
 * Pairs a main and a secondary sticker, either of which may be null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers

import kotlinx.serialization.Serializable

@Serializable
class StickerContainer (
    var mainSticker: Sticker?,
    var secondarySticker: Sticker?,

)
