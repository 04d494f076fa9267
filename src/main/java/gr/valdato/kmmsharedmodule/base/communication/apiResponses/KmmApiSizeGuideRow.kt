/*
 * Serializable size-guide row whose nullable id and text both default to null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiSizeGuideRow {
    var id: Int? = null
    var text: String? = null
}
