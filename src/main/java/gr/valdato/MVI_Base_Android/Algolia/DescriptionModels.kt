package gr.valdato.MVI_Base_Android.Algolia

import kotlinx.serialization.Serializable

@Serializable
data class DescriptionModels (
    var el: ArrayList<String>? = null,
) {
   /**
    * A null el yields null; otherwise the elements joined with ", ".
    */
   fun joinElements(): String? {
        return el?.let { it.joinToString() }
    }
}
