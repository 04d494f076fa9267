/*
 * Serializable response carrying only a nullable status string and no data payload.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiModels

import kotlinx.serialization.Serializable

@Serializable
data class BaseResponse(
    val status: String?
)
