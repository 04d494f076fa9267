/*
 * Serializable tag record; id and name default to null when absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
data class ApiVirtualCategoryTag(
    val id: Int? = null,
    val name: String? = null,
)
