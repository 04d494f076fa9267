/*
 * Serializable size-guide column: nullable id, header, alternative text and rows, all null when
 * absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class KmmSizeGuideColumn {
    var id: Int? = null
    var header: String? = null
    var alternativeText: String? = null
    var rows: ArrayList<KmmSizeGuideRow>? = null
}
