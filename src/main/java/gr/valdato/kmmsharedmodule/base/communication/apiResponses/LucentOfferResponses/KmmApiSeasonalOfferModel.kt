/*
 * Carries one seasonal offer decoded with kotlinx.serialization: three images, a video link,
 * title, description, two story lists and category sections.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses

import kotlinx.serialization.Serializable
import java.util.ArrayList

@Serializable
class KmmApiSeasonalOfferModel {
    /**
     * Every property defaults to null, so a key missing from the input leaves it null instead of
     * failing the decode.
     */
    var mainImageOld: LucentApiImage? = null
    var seasonalHomeImage: LucentApiImage? = null
    var seasonalLandingImage: LucentApiImage? = null
    var videoUrl: String? = null
    var title: String? = null
    var description: String? = null
    var storiesContainer: ArrayList<KmmApiRADStoryModel>?=null
    var internalStoriesContainer: ArrayList<KmmApiRADStoryModel>?=null
    var categorySections: ArrayList<KmmApiCategorySectionModel>?=null
}
