/*
 * Wraps one optional FacetMap from the "facet-map" JSON key, null when absent.
 */
package gr.valdato.MVI_Base_Android.Algolia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IntegerFacet(
    @SerialName("facet-map")
    val facetMap: FacetMap? = null
)
