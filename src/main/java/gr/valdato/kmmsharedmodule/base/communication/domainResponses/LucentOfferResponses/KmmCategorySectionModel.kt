/*
 * Serializable section of an offer category, holding its products, section type and enabled flag,
 * all nullable and null by default.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class KmmCategorySectionModel {
    var id: String? = null
    var title: String? = null
    var category: KmmOfferCategoryModel? = null
    var products: ArrayList<KmmListProductModel>? = null
    var type: OfferCategorySectionType? = null
    var isEnabled: Boolean? =null
}
