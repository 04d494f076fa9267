/*
 * Serializable cancellation reason that pairs a nullable id with a name.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCancelOrderReason {
    var id: String? = null
    var name: String? = null

}
