/*
 * Open serializable error carrying an optional code and message, each null when absent from the
 * payload.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
open class ApiSingleError {
    var code: Int? = null
    var message: String? = null
}
