/*
 * Serializable story model whose fields all default to null, so any key missing from the JSON
 * leaves that field null; segments holds the story's segment entries.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class KmmApiRADStoryModel {
    var id: String? = null
    var username: String? = null
    var title: String? = null
    var profileImage: LucentApiImage? = null
    var storyImage: LucentApiImage? = null
    var segments: ArrayList<KmmApiRADSegmentModel>? = null
}
