/*
 * Serializable model pairing a nullable status string with a nullable NewEmployee payload.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiModels

import kotlinx.serialization.Serializable

@Serializable
data class BasePostResponse(
    val status: String?,
    val data: NewEmployee?
)
