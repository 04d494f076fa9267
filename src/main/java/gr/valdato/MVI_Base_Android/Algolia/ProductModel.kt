/*
 * Decodes one Algolia search hit into a product record through kotlinx.serialization, mapping each
 * JSON key to a field by its serial name. Every field except the highlight object and objectID
 * defaults to null, so keys missing from a hit decode as null. The highlight object and objectID
 * fulfil the Indexable and NestedHighlightable contracts, and the highlighted name is fetched
 * through the interface's nested-highlight helper.
 */
package gr.valdato.MVI_Base_Android.Algolia

import com.algolia.search.model.ObjectID
import com.algolia.search.model.indexing.Indexable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Dotted serial names such as "search-result-data.price" are matched as whole literal keys, not as
 * paths into nested objects, so a hit must carry these flattened keys. The private product_id and
 * sales_amount values are decoded but cannot be read from outside the class.
 */
@Serializable
data class ProductModel(
    @SerialName("product_id")
    private val productIDLong: Long? = null,
    @SerialName("search-result-data.sku")
    val sku: String?=null,
    @SerialName("abstractSku")
    val abstractSku: String?=null,
    @SerialName("string-facet.facet-map.shippingLeadTime")
    val shippingLeadTime: String?= null,
    @SerialName("string-facet.facet-map.isMobileForbidden")
    val forbiddenItem: String? = null,
    @SerialName("search-result-data.listPrice")
    val listPrice: Double? = null,
    @SerialName("search-result-data.price")
    val price:Double?=null,
    @SerialName("search-result-data.vendorName")
    val vendorName:String?=null,
    @SerialName("vendor_product_id")
    val vendorProductID: String? = null,
    @SerialName("search-result-data.vendorIds")
    val vendorIDS: List<String?> ?= null,
    @SerialName("product")
    val product : DescriptionModel?= null,
    @SerialName("tag_ids")
    val tagIds : List<String> ?= null,
    @SerialName("sticker_ids")
    val stickerIds : List<String> ?= null,
    @SerialName("integer-facet.facet-map.categoryIds")
    val categoryIDS: List<Int>? = null,
    @SerialName("string-facet.facet-map.categoryNames")
    val categoryName: DescriptionModels? = null,
    @SerialName("search-result-data.adultContent")
    val adultContent: Boolean? = null,
    @SerialName("images")
    val images : ArrayList<String> ?= null,
    @SerialName("isFashion")
    val isFashion: Boolean? = null,
    @SerialName("variants")
    val variants: ArrayList<ItemVariant>? = null,
    @SerialName("sizes")
    val sizes: Map<String, List<String>>? = null,
    @SerialName("sales_amount")
    private val salesAmount : Long? = null,
    @SerialName("_highlightResult")
    override val _highlightResult: JsonObject?,
    @SerialName("objectID")
    override val objectID: ObjectID,
) : Indexable,
    NestedHighlightable {
    // The product id exposed to callers is the SKU.
    val productID: String? get() = sku
    // The SKU under the name the screens read.
    val skuAlt: String? get() = sku
    // Asks the helper for the "name" entry under the "search-result-data" group, so it relies on
    // that key pair matching how the index lays out its highlights.
    fun getHighlightedName() = getNestedHighlight(parentDataKey = "search-result-data", innerDataKey = "name")

}
