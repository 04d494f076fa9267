/*
 * Serializable category reference whose id and name both default to null when absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainModels

import kotlinx.serialization.Serializable

@Serializable
data class GuestCartCategoryModel(
    val id: Int? = null,
    val name: String? = null,
)
