/*
 * Holds one story decoded with kotlinx.serialization. Every property is nullable and defaults to
 * null, so keys missing from the payload stay null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmRADStoryModel {
    var id: String? = null
    var username: String? = null
    var profileImageUrl: String? = null
    var profileBackgroundHex: String? = null
    var imageUrl: String? = null
    var title: String? = null
    var segments: ArrayList<KmmRADSegmentModel>? = null
}
