/*
 * Serializable category data for a favorite product; each field stays null when missing from the
 * input.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiFavoriteProductCategory {
    var id: Long? = null
    var name: String? = null
    var path: String? = null
}
