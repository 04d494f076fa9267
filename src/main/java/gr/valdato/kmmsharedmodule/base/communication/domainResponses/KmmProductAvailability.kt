/*
 * Serializable data class pairing a day count with a name, both nullable.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
data class KmmProductAvailability(
    var days: Int? = null,
    var name: String? = null
)
