/*
 * Describes one Algolia product record as kotlinx.serialization decodes it, with each property
 * bound to its JSON key through @SerialName. The objectID satisfies Indexable, and
 * _highlightResult carries the raw highlight JSON for NestedHighlightable.
 */
package gr.valdato.MVI_Base_Android.Algolia

import com.algolia.search.model.ObjectID
import com.algolia.search.model.indexing.Indexable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Optional properties default to null, so absent keys decode without error. Dotted names such as
 * "string-facet.facet-map.categoryNames" match one literal key, not a nested path.
 * _highlightResult has no default, so under default decoder settings its key is required, though
 * the value may be null.
 */
@Serializable
data class AlgoliaApiProductModel(

    //OPTIONAL FIELDS
    @SerialName("search-result-data") val resultData: SearchResultData? = null,
    @SerialName("string-facet") val stringFacet: ArrayList<StringFacet>? = null,
    @SerialName("integer-facet") val integerFacet: ArrayList<IntegerFacet>? = null,
    @SerialName("string-facet.facet-map.isMobileForbidden") val forbiddenItem: String? = null,
    @SerialName("vendor_product_id") val vendorProductID: String? = null,
    @SerialName("tag_ids") val tagIds: List<String>? = null,
    @SerialName("string-facet.facet-map.categoryNames") val categoryName: DescriptionModels? = null,
    @SerialName("sales_amount") val salesAmount: Long? = null,

    //REQUIRED FIELDS
    @SerialName("objectID") override val objectID: ObjectID,
    @SerialName("_highlightResult") override val _highlightResult: JsonObject?,

): Indexable, NestedHighlightable
