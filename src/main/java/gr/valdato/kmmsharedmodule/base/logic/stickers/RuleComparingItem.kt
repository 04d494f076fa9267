/*
 * Product values that sticker rules are tested against; the mutable id lists get edited while
 * matching.
 */
package gr.valdato.kmmsharedmodule.base.logic.stickers

data class RuleComparingItem(
    val price: Double,
    val discount: Int,
    val categories: MutableList<Int>?,
    val tagIds: MutableList<String>?,
    val stickerIds: MutableList<String>?
)
