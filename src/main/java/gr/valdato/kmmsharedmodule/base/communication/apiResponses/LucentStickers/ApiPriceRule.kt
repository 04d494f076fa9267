/*
 * Serializable rule whose three fields stay null when omitted; value accepts fractional numbers.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentStickers

import kotlinx.serialization.Serializable

@Serializable
class ApiPriceRule {

    var id: String? = null
    var relationship: String? = null
    var value: Double? = null
}
