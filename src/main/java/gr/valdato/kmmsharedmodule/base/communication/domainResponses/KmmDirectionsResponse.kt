/*
 * Serializable response extending KmmBaseResponse with nullable minute and hour counts.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmDirectionsResponse : KmmBaseResponse() {
    var minutes: Int? = null
    var hours: Int? = null
}
