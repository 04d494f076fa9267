/*
 * Serializable price rule pairing a numeric comparison with a Double threshold, both nullable.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers

import kotlinx.serialization.Serializable

@Serializable
class PriceRule {
    var relationship: NumericRelationship? = null
    var value: Double? = null
}
