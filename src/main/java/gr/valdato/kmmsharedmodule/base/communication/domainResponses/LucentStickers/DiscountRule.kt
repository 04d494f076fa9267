/*
 * Serializable discount rule pairing a numeric comparison with an integer threshold, both
 * nullable.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers

import kotlinx.serialization.Serializable

@Serializable
class DiscountRule {
    var relationship: NumericRelationship? = null
    var value: Int?  = null
}
