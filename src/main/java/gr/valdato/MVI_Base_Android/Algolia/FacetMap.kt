/*
 * Serializable facet values: category ids and shipping lead times, each null when the key is
 * absent.
 */
package gr.valdato.MVI_Base_Android.Algolia

import kotlinx.serialization.Serializable

@Serializable
data class FacetMap constructor(
    val categoryIds: MutableList<Int>? = null,
    val shippingLeadTime: ArrayList<String>? = null

)
