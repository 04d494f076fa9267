package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiProductResponse : KmmApiBaseResponse() {

    /**
     * Every property defaults to null, so keys missing from the JSON decode as null instead of
     * failing. Categories, images and offers also accept null entries inside the list, while a
     * null entry in stickers, features or variations fails decoding.
     */
    @Serializable
    class ApiProductModel(
        var id: String? = null,
        var sku: String? = null,
        var name: String? = null,
        var categories: List<ApiProductCategory?>? = null,
        var abstractSku: String? = null,
        var category: ApiProductCategory? = null,
        var description: String? = null,
        var images: ArrayList<ApiProductImage?>? = null,
        var manufacturer: ApiProductManufacturer? = null,
        var meta: ApiProductMeta? = null,
        var offers: List<ApiProductOffer?>? = null,
        var seoPath: String? = null,
        var adultContent: Boolean? = null,
        var stickers: ArrayList<ApiProductSticker>? = null,
        var vendor: ApiProductVendor? = null,
        var shipping: ApiProductShipping? = null,
        var features: ArrayList<ApiProductFeature>? = null,
        var type: String? = null,
        var groups: ApiProductGroups? = null,
        var variations: ArrayList<ApiProductVariation>? = null
    )


    /**
     * Data class, so two manufacturers compare equal when all four fields match.
     */
    @Serializable
    data class ApiProductManufacturer(
        var id: String? = null,
        var brandId: String? = null,
        var name: String? = null,
        var value: String? = null
    )

    @Serializable
    data class ApiProductMeta(
        var title: String? = null,
        var keywords: String? = null,
        var description: String? = null
    )
}
