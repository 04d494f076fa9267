/*
 * Serializable favourite product category whose id, name and path all default to null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class FavoriteProductCategory {
    var id: Long? = null
    var name: String? = null
    var path: String? = null
}
