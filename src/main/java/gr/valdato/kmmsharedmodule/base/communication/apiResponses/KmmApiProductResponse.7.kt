package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiProductResponse : KmmApiBaseResponse() {

    /**
     * Every field is nullable and defaults to null, so a product payload missing any key still
     * decodes. The three val fields stay fixed after decoding, while the var fields can be changed
     * in place.
     */
    @Serializable
    data class ApiProductModel(
        var id: String? = null,
        var sku: String? = null,
        var name: String? = null,
        val categories: List<ApiProductCategory>? = null,
        val abstractSku: String? = null,
        var category: ApiProductCategory? = null,
        var description: String? = null,
        var images: ArrayList<ApiProductImage>? = null,
        var manufacturer: ApiProductManufacturer? = null,
        var meta: ApiProductMeta? = null,
        var offers: List<ApiProductOffer>? = null,
        var seoPath: String? = null,
        val adultContent: Boolean? = null,
        var stickers: ArrayList<ApiProductSticker>? = null,
        var vendor: ApiProductVendor? = null,
        var shipping: ApiProductShipping? = null,
        var features: ArrayList<ApiProductFeature>? = null,
        var type: String? = null,
        var groups: ApiProductGroups? = null,
        var variations: ArrayList<ApiProductVariation>? = null
    )

}
