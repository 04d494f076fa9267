/*
 * Holds a set of virtual-category conditions that kotlinx.serialization can decode and encode:
 * mostly plain strings, plus lists of feature values, filters and tags, and one nested options
 * object.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so input that lacks any key still decodes. With no renaming
 * annotations, the snake_case property names are the serialized keys exactly.
 */
@Serializable
data class ApiVirtualCategoryConditions(
    val access_popup: String? = null,
    val attached_products: String? = null,
    val delivery_time: String? = null,
    val feature_values: List<ApiVirtualCategoryFeatureValue>? = null,
    val filters: List<ApiCategoryFilter>? = null,
    val options: ApiVirtualCategoryOptions? = null,
    val product_discount: String? = null,
    val product_discount_2: String? = null,
    val product_discount_greater_less: String? = null,
    val product_discount_greater_less_2: String? = null,
    val product_price: String? = null,
    val product_price_2: String? = null,
    val product_price_greater_less: String? = null,
    val product_price_greater_less_2: String? = null,
    val purchase_options: String? = null,
    val tags: List<ApiVirtualCategoryTag>? = null
)
