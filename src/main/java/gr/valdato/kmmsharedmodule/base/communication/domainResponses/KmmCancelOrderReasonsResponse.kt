/*
 * Extends KmmBaseResponse with a list of cancel reasons that starts empty rather than null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCancelOrderReasonsResponse: KmmBaseResponse() {
    var reasonsList = ArrayList<KmmCancelOrderReason>()
}
