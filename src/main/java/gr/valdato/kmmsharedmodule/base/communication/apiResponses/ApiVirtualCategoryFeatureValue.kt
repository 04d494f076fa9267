/*
 * Kotlinx-serializable record of one virtual-category feature value; each field is a nullable
 * string that defaults to null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
data class ApiVirtualCategoryFeatureValue(
    val equal: String? = null,
    val variant: String? = null,
    val feature_id: String? = null,
    val description: String? = null
)
