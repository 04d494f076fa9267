/*
 * Serializable cart category whose fields all default to null, so keys missing from the input stay
 * null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiCartCategory {
    var id: Int? = null
    var name: String? = null
    var path: String? = null
    var adultContent: Boolean? = null
}
