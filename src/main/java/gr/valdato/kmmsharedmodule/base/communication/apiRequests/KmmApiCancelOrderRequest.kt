/*
 * Serializable request holding an optional reason id and notes, both null unless set.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.Serializable

@Serializable
class KmmApiCancelOrderRequest: KmmApiBaseRequest() {
    var reasonId: Long? = null
    var notes: String? = null
}
