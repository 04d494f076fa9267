package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductAvailability
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductCategory
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductManufacturer
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductMeta
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductShipping

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class KmmApiProductResponse : KmmApiBaseResponse() {

    /**
     * Stays null when the payload has no "data" key, and transform still returns a model.
     */
    private var data: ApiProductModel? = null

    /**
     * Every property is nullable with a default, so missing keys decode as null instead of
     * failing; the hyphenated keys map to groups and variations.
     */
    @Serializable
    data class ApiProductModel(
        @SerialName("abstractSku")
        var abstractSku: String? = null,
        @SerialName("category")
        var category: ApiProductCategory? = null,
        @SerialName("code")
        var code: String? = null,
        @SerialName("description")
        var description: String? = null,
        @SerialName("manufacturer")
        var manufacturer: ApiProductManufacturer? = null,
        @SerialName("meta")
        var meta: ApiProductMeta? = null,
        @SerialName("name")
        var name: String? = null,
        @SerialName("shipping")
        var shipping: ApiProductShipping? = null,
        @SerialName("sku")
        var sku: String? = null,
        @SerialName("id")
        var id: String? = null,
        @SerialName("seoPath")
        var seoPath: String? = null,

        @SerialName("images")
        var images: ArrayList<ApiProductImage>? = null,

        @SerialName("categories")
        var categories: ArrayList<ApiProductCategory>? = null,

        @SerialName("offers")
        var offers: ArrayList<ApiProductOffer>? = null,

        @SerialName("stickers")
        var stickers: ArrayList<ApiProductSticker>? = null,

        @SerialName("features")
        var features: ArrayList<ApiProductFeature>? = null,

        @SerialName("configuration-groups")
        var groups: ArrayList<ApiProductGroup>? = null,

        @SerialName("concrete-products")
        var variations: ArrayList<ApiProductVariation>? = null,

        @SerialName("adult-content")
        var adultContent: Boolean? = null,
        @SerialName("type")
        var type: String? = null
    )

    // Maps the API product data onto the domain product model.
    override suspend fun transform(): KmmBaseResponse {
        // When data is null, every scalar field below ends up null but the model is still
        // returned.
        val model = KmmProductModel()
        model.id = data?.id
        model.sku = data?.sku
        model.name = data?.name

        transformCategories(model)

        model.abstractSku = data?.abstractSku

        // Nested domain objects are always created, even when data or its part is null, so callers
        // get an object with null fields instead of null.
        model.category = KmmProductCategory()
        model.category?.id = data?.category?.id
        model.category?.name = data?.category?.name
        model.category?.path = data?.category?.path

        model.description = data?.description

        transformImages(model)

        model.manufacturer = KmmProductManufacturer()
        model.manufacturer?.id = data?.manufacturer?.id
        model.manufacturer?.brandId = data?.manufacturer?.brandId
        // The API sends the manufacturer's name, which the domain model keeps as title.
        model.manufacturer?.title = data?.manufacturer?.name
        model.manufacturer?.value = data?.manufacturer?.value

        model.meta = KmmProductMeta()
        model.meta?.description = data?.meta?.description
        model.meta?.keywords = data?.meta?.keywords

        model.shipping = KmmProductShipping()
        // Availability must exist before days and name are set, or the safe calls skip them and
        // both values are silently dropped.
        model.shipping?.availability = KmmProductAvailability()
        model.shipping?.availability?.days = data?.shipping?.availability?.days
        model.shipping?.availability?.name = data?.shipping?.availability?.name
        model.shipping?.cost = data?.shipping?.cost
        model.shipping?.originalCost = data?.shipping?.originalCost
        model.shipping?.deliveryDate = data?.shipping?.deliveryDate

        transformOffers(model)
        transformStickers(model)
        transformFeatures(model)
        transformGroups(model)
        transformVariations(model)

        model.seoPath = data?.seoPath

        model.adultContent = data?.adultContent
        model.type = data?.type

        return model
    }

    @Serializable
    data class ApiProductAttribute(
        var name: String? = null,
        var value: String? = null,
        var displayOptions: String? = null,
        var icon: String? = null
    )

}
