/*
 * Serializable category entry with nullable id and name; isFinal defaults to false.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

import kotlinx.serialization.Serializable

@Serializable
class KmmSearchCategory {
    var id: String? = null
    var name: String? = null
    var isFinal: Boolean = false
}
