/*
 * Serializable API model of one size guide asset; every field is nullable and starts as null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiSizeGuideAsset {
    var id: Long? = null
    var name: String? = null
    var alternativeText: String? = null
    var width: Int? = null
    var length: Int? = null
    var url: String? = null
}
