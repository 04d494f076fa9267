/*
 * Serializable holder for a selected point's address, contact and station fields; each defaults to
 * null, so kotlinx.serialization treats absent fields as null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmSelectedCleverPoint {
    var address: String? = null
    var zipCode: String? = null
    var city: String? = null
    var phone: String? = null
    var name: String? = null
    var stationId: String? = null
    var prefix: String? = null
    var code: String? = null
    /**
     * Nullable, so null stays distinct from false.
     */
    var codAvailable: Boolean? = null
}
