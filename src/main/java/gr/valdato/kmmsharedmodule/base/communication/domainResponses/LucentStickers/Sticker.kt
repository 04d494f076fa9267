/*
 * Serializable sticker model; every property has a default, so a decoder may omit any field.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers

import kotlinx.serialization.Serializable

@Serializable
class Sticker (
    var text: String? = null,
    var isPercentage: Boolean = false,
    var backgroundColor: String? = null,
    var textColor: String? = null
)
