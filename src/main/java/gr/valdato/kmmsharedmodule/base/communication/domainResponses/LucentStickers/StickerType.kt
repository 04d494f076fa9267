/*
 * Names the two sticker kinds and maps exact label text to them.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers

enum class StickerType {
    Static,
    Dynamic;

    companion object {
        /**
         * Matching is exact and case-sensitive, so null or any other text, such as "static
         * sticker", returns null.
         */
        fun getStickerTypeFromString(text: String?): StickerType? {
            if (text == null) {
                return null
            }

            var type: StickerType? = null
            if (text == "Static sticker") {
                type = StickerType.Static
            } else if (text == "Dynamic sticker") {
                type = StickerType.Dynamic
            }

            return type
        }
    }
}
