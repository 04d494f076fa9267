/*
 * Serializable value object holding a cart product's fields, nesting the category and vendor
 * models.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainModels

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding still succeeds when any field is missing from the
 * input.
 */
@Serializable
data class GuestCartProductModel(
    val brand: String? = null,
    val category: GuestCartCategoryModel? = null,
    val description: String? = null,
    val id: Long? = null,
    val image: String? = null,
    val listPrice: Double? = null,
    val maxQty: Int? = null,
    val minQty: Int? = null,
    val name: String? = null,
    val price: Double? = null,
    val quantity: Int? = null,
    val sku: String? = null,
    val vendor: GuestCartVendorModel? = null
)
