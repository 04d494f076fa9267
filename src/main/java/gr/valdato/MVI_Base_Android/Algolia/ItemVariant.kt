/*
 * Models one product variant for kotlinx.serialization, with every property nullable and
 * defaulting to null so objects missing any key still decode. vendorIds goes through
 * StringArrayListSerializer, and stickers is read from and written to the "id_product_labels" key.
 */
package gr.valdato.MVI_Base_Android.Algolia

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.StringArrayListSerializer

/**
 * abstractSku is the only var, so it alone can be reassigned after decoding; the nested Images
 * elements must themselves be serializable.
 */
@Serializable
data class ItemVariant(
        val sku : String? = null,
        var abstractSku : String? = null,
        val variantName : String? = null,
        val slug : String? = null,
        val price : Double? = null,
        val listPrice : Double? = null,
        val discount : Int? = null,
        val vendorName : String? = null,
        @Serializable(with = StringArrayListSerializer::class)
        val vendorIds: ArrayList<String>? = null,
        val variantShippingLeadTime : String? = null,
        val rating : Double? = null,
        val reviewCount : Int? = null,
        @SerialName("id_product_labels")
        val stickers :  ArrayList<String> ? = null,
        val images: ArrayList<Images>? = null
)
