/*
 * Serializable size-guide row: nullable id and text, both null by default.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmSizeGuideRow {
        var id: Int? = null
        var text: String? = null
}
