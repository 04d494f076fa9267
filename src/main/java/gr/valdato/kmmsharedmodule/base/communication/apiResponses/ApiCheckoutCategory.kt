/*
 * Serializable checkout category record with a numeric id; fields default to null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutCategory {
    var id: Long? = null
    var name: String? = null
    var path: String? = null
}
