/*
 * Serializable model of one offer category. Every field is nullable and defaults to null, so JSON
 * missing any key still decodes.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmOfferCategoryModel {
    var title: String? = null
    var iconUrl: String? = null
    var bannerImageUrl: String? = null
    var id: String? = null
    var type: OfferCategoryType? = null
    var pinnedProducts: List<String>? = null
}
