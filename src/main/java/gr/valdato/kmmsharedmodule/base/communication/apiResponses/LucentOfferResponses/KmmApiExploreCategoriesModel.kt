/*
 * Serializable titled list of categories; each field defaults to null, so missing keys still
 * decode.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentOfferResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiExploreCategoriesModel{

    var title: String? = null
    var categories: ArrayList<KmmApiCategoryModel>? = null
}
