/*
 * Serializable product brand whose fields decode to null when keys are absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class FavoriteProductBrand {
    var id: String? = null
    var name: String? = null
    var value: String? = null
}
