/*
 * Serializable vendor record whose id, name and sku all default to null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainModels

import kotlinx.serialization.Serializable

@Serializable
data class GuestCartVendorModel(
    val id: Int? = null,
    val name: String? = null,
    val sku: String? = null
)
