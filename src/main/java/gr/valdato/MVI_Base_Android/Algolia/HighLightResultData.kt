/*
 * Decodes two optional facet lists from hyphenated JSON keys; an absent key leaves its list null.
 */
package gr.valdato.MVI_Base_Android.Algolia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HighLightResultData(

    @SerialName("string-facet")
    val stringFacet: ArrayList<StringFacet>? = null,

    @SerialName("integer-facet")
    val integerFacet: ArrayList<IntegerFacet>? = null
)
