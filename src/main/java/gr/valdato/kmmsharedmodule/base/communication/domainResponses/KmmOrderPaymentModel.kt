/*
 * Serializable order payment record whose fields both default to null when absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmOrderPaymentModel {
    var id: String? = null
    var name: String? = null
}
