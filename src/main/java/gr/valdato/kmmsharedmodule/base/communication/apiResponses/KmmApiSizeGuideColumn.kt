/*
 * Serializable API model of one size guide column, holding its header, alternative text and a
 * nullable list of rows.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class KmmApiSizeGuideColumn {
    var id: Int? = null
    var header: String? = null
    var alternativeText: String? = null
    var rows: ArrayList<KmmApiSizeGuideRow>? = null
}
