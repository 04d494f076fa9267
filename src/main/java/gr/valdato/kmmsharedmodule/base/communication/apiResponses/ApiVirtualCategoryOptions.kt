/*
 * Kotlinx-serializable bundle of virtual-category option settings, all kept as nullable strings.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

/**
 * The null defaults let decoding succeed when any key is missing, and the property names are used
 * as the serialized keys.
 */
@Serializable
data class ApiVirtualCategoryOptions(
    val category_links_tags_option: String? = null,
    val delivery_option: String? = null,
    val discount_option: String? = null,
    val discount_option_2: String? = null,
    val features_option: String? = null,
    val price_option: String? = null,
    val price_option_2: String? = null,
    val products_by_import: String? = null,
    val tags_option: String? = null
)
