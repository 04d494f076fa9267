/*
 * Decodes a time interval whose bounds stay raw strings, null when missing.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Interval(
    @SerialName("beginsAt")
    var beginsAt: String? = null,
    @SerialName("endsAt")
    var endsAt: String? = null
)
