/*
 * Serializable list of category strings, left empty rather than null when omitted.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses.LucentStickers

import kotlinx.serialization.Serializable

@Serializable
class ApiCategoriesRule {
    var categories: ArrayList<String> = arrayListOf()
}
