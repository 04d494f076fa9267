/*
 * Holds a category decoded by kotlinx.serialization; its categories field nests the same type,
 * forming a tree.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ApiCategory {
    var id: Int? = null
    var index: Int? = null
    var idPath: String? = null
    var name: String? = null
    var imageUrl: String? = null
    var numChildren: Int? = null

    /**
     * Reads the JSON key adultContent, and stays false when that key is missing.
     */
    @SerialName("adultContent")
    var hasAdultContent: Boolean = false
    var categories: ArrayList<ApiCategory>? = null
    var isActive: Boolean? = null
}
