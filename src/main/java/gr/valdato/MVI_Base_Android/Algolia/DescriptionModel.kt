/*
 * Serializable holder for one optional el string, null when absent.
 */
package gr.valdato.MVI_Base_Android.Algolia

import kotlinx.serialization.Serializable

@Serializable
data class DescriptionModel (
    var el: String? = null,
)
