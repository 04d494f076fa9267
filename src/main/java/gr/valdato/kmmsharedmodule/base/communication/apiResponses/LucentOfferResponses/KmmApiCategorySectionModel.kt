/*
 * Serializable category section from the API, pairing one category with a list of pinned product
 * references.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiCategorySectionModel{

    var id: String? = null
    var title: String? = null
    var category: KmmApiCategoryModel? = null
    var type: String? = null
    var isEnabled: Boolean? = null
    var pinnedProducts: ArrayList<KmmApiListProductModel> ?= null
}
