/*
 * Serializable holder for a titled list of offer categories; both fields default to null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class KmmExploreCategoriesModel {
    var title: String? = null
    var categories: ArrayList<KmmOfferCategoryModel>? = null
}
