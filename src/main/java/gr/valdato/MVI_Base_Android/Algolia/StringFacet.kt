/*
 * Decodes JSON whose "facet-map" key fills facetMap, left null when the key is missing.
 */
package gr.valdato.MVI_Base_Android.Algolia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StringFacet(
    @SerialName("facet-map")
    val facetMap: FacetMap? = null
)
