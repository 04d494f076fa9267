/*
 * Serializable size-guide response extending KmmBaseResponse; each field defaults to null, so a
 * missing JSON key leaves it null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmSizeGuide : KmmBaseResponse() {
    var id: Long? = null
    var title: String? = null
    var asset: ArrayList<KmmSizeGuideAsset>? = null
    var columnContainer: ArrayList<KmmSizeGuideColumn>? = null
    var origin: String? = null
}
