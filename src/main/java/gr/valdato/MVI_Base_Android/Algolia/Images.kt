/*
 * Decodes an image's large URL from camelCase or snake_case JSON keys into separate nullable
 * properties.
 */
package gr.valdato.MVI_Base_Android.Algolia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Images(
    val externalUrlLarge: String? = null,

    @SerialName("external_url_large")
    val external_url_large: String? = null,

    val name: String? = null
)
