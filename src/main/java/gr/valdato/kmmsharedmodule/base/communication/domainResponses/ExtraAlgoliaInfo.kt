/*
 * Mutable serializable holder for optional product, category, tag and sticker IDs, each defaulting
 * to null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

/**
 * Because every field has a default, decoding succeeds when any of them is absent.
 */
@Serializable
class ExtraAlgoliaInfo(
    var productID: String? = null,
    var categories: List<Int>? = null,
    var tagIds: List<String>? = null,
    var stickerIds: List<String>? = null
)
