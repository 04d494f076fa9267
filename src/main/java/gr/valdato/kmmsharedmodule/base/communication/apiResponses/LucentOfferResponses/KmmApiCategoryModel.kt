/*
 * Serializable category record from the API; every field is nullable and defaults to null, so a
 * missing key decodes as null instead of failing.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.OfferCategoryType
import kotlinx.serialization.Serializable

@Serializable
class KmmApiCategoryModel {
    var title: String? = null
    var iconUrl: LucentApiImage? = null
    var bannerImageUrl: LucentApiImage? = null
    var id: String? = null
    var type: OfferCategoryType? = null
}
