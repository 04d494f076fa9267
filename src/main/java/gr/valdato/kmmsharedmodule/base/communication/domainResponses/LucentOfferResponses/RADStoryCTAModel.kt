/*
 * Serializable call-to-action that pairs an action kind with optional url, category or product id
 * fields, all null by default.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses

import kotlinx.serialization.Serializable

@Serializable
class RADStoryCTAModel {
    var action: RADStoryCTA? = null
    var url: String? = null
    var category: KmmOfferCategoryModel? = null
    var productModelId: String? = null
}
