/*
 * Serializable offer payload built on KmmBaseResponse that groups image and video links, text, two
 * separate lists of KmmRADStoryModel stories and category sections. Each property declared here
 * defaults to null, so keys missing from the payload decode as null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import kotlinx.serialization.Serializable

@Serializable
class KmmSeasonalOfferModel : KmmBaseResponse() {
    var mainImage: String? = null
    var seasonalHomeImage: String? = null
    var seasonalLandingImage: String? = null
    var videoUrl: String? = null
    var title: String? = null
    var description: String? = null
    var storiesContainer: ArrayList<KmmRADStoryModel>? = null
    var internalStoriesContainer: ArrayList<KmmRADStoryModel>? = null
    var categorySections: ArrayList<KmmCategorySectionModel>? = null
}
