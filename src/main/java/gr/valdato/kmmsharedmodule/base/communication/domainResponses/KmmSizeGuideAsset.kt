/*
 * Serializable asset entry held in KmmSizeGuide.asset; each field defaults to null when its key is
 * absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmSizeGuideAsset {
    var id: Long? = null
    var name: String? = null
    var alternativeText: String? = null
    var width: Int? = null
    var length: Int? = null
    var url: String? = null
}
