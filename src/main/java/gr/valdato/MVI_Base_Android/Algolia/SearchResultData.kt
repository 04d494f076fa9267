/*
 * Holds one decoded search result, read from JSON by kotlinx.serialization into a single data
 * class whose properties are all nullable and default to null.
 */
package gr.valdato.MVI_Base_Android.Algolia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because every property has a default, an absent JSON key decodes to null rather than failing.
 * Several properties read differently named keys, for example "id_product" fills productIDLong and
 * "extendedAttributes" fills sizes.
 */
@Serializable
data class SearchResultData(
    val name: String? = null,
    val sku: String? = null,
    val abstractSku: String? = null,
    val vendorName: String? = null,
    val price: Double? = null,
    val vendorIds: ArrayList<String>? = null,
    val listPrice: Double? = null,
    val ageVerification: Boolean? = null,
    @SerialName("id_product")
    val productIDLong: Long? = null,
    val shippingLeadTime: String? = null,
    val images: ArrayList<Images>? = null,
    @SerialName("recommendedOfferReference")
    val offerId: String? = null,
    @SerialName("id_product_labels")
    val stickers: ArrayList<String>? = null,
    val itemVariants:ArrayList<ItemVariant>? = null,
    @SerialName("extendedAttributes")
    val sizes:Map<String,List<String>>? = null,
    val isFashion:Boolean? = null
)
