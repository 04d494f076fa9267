/*
 * Serializable terms payload; both text fields decode as null when missing.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class Terms {
    var terms: String? = null
    var cancellationPolicy: String? = null
}
