/*
 * Serializable rule holding integer category ids, starting as an empty list rather than null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentStickers

import kotlinx.serialization.Serializable

@Serializable
class CategoriesRule {
    var categories: ArrayList<Int> = arrayListOf()
}
