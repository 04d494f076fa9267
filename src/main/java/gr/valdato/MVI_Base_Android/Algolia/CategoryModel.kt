/*
 * Models one Algolia index record for kotlinx.serialization, pairing the required objectID with
 * optional category data read from the hyphenated key.
 */
package gr.valdato.MVI_Base_Android.Algolia

import com.algolia.search.model.ObjectID
import com.algolia.search.model.indexing.Indexable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CategoryModel(
    @SerialName("search-result-data")
    val searchResultData: AlgoliaCategorySearchResultData? = null,
    override val objectID: ObjectID) : Indexable
