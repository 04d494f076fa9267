/*
 * Serializable checkout brand record; all three fields are null when absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutBrand {
    var id: String? = null
    var name: String? = null
    var value: String? = null
}
