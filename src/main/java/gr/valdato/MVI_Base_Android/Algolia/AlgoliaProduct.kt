/*
 * Serializable Algolia record that holds a product name and its object ID.
 */
package gr.valdato.MVI_Base_Android.Algolia

import com.algolia.search.model.ObjectID
import com.algolia.search.model.indexing.Indexable
import kotlinx.serialization.Serializable

@Serializable
data class AlgoliaProduct(
        val name: String,
        override val objectID: ObjectID
) : Indexable
