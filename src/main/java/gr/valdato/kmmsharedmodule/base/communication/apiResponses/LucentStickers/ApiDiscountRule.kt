/*
 * Serializable rule whose three fields stay null when omitted from input.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentStickers

import kotlinx.serialization.Serializable

@Serializable
class ApiDiscountRule {
    var id: String? = null
    var relationship: String? = null
    /**
     * Decodes whole numbers only, unlike the Double value in ApiPriceRule.
     */
    var value: Int? = null
}
