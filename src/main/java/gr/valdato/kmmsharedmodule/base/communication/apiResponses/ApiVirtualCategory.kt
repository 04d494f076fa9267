/*
 * Serializable category record whose fields all default to null, so decoding still succeeds when
 * any of them is missing from the payload.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
data class ApiVirtualCategory(
    val categoryIds: List<Int>? = null,
    val conditions: ApiVirtualCategoryConditions? = null,
    val id: Int? = null,
    val imageUrl: String? = null,
    val name: String? = null,
    val position: Int? = null,
    val productIds: List<Long>? = null,
)
