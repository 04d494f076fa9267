/*
 * Serializable cancel reason with a nullable id and name, both defaulting to null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiCancelReason() {
    var id: Long? = null
    var name: String? = null
}
