/*
 * Serializable story action record with id, URL, category and product model id, each nullable and
 * null by default.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiStoryCTAModel {
    var id: String? = null
    var url: String? = null
    var category: KmmApiCategoryModel? = null
    var productModelId: String? = null
}
