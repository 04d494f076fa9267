/*
 * Holds one category hit from search results: its id, its name and its number of children.
 */
package gr.valdato.MVI_Base_Android.Algolia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so {} decodes to an instance whose fields are
 * all null.
 */
@Serializable
data class AlgoliaCategorySearchResultData(

    @SerialName("id_category") val categoryId: String? = null,
    @SerialName("name") val categoryName: String? = null,
    @SerialName("numberOfChildren") val children: Int? = null,

)
