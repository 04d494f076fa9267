/*
 * Serializable holder for a size guide; every property defaults to null, so an absent JSON key
 * leaves it null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiSizeGuide {
    var id: Long? = null
    var title: String? = null
    var asset: ArrayList<KmmApiSizeGuideAsset>? = null
    var columnContainer: ArrayList<KmmApiSizeGuideColumn>? = null
    var origin: String? = null
}
