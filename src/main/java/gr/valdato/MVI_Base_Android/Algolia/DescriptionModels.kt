package gr.valdato.MVI_Base_Android.Algolia

import kotlinx.serialization.Serializable
import pq.a0_2

@Serializable
data class DescriptionModels (
    var el: ArrayList<String>? = null,
) {
   /**
    * A null el yields null; otherwise the list goes to a0_2.m0.
    */
   fun joinElements(): String? {
        return el?.let { a0_2.m0(it) }
    }
}
