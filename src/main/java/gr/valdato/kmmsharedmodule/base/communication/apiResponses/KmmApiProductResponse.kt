/*
 * Decodes a product API response with kotlinx.serialization and maps its data payload onto the
 * domain KmmProductModel. transform() copies the scalar fields itself and builds fresh domain
 * objects for category, manufacturer, meta and shipping. It hands the lists to the private
 * transform helpers, each of which writes one field of the same model instance. Call order inside
 * transform() matters. transformOffers must run before transformGroups, which reads
 * product.offers, and abstractSku must be set before transformVariations copies it into each
 * variation.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCartLeaf
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCartSelected
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductAvailability
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductCategory
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductFeature
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductGroupsValues
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductImage
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductManufacturer
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductMeta
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductOffer
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductProperty
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductShipping
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductSticker
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductVendor
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.ProductAttribute
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.ProductGroups
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.ProductVariation

import java.util.ArrayList
import java.util.HashSet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

/**
 * This is the response wrapper for a product request. data holds the product and is null when
 * absent.
 */
// Nested product models (shipping, sticker and timestamps) whose fields are optional and default to null.
@Serializable
class KmmApiProductResponse : KmmApiBaseResponse() {

    /**
     * The payload every transform helper reads. When it is null, transform() still returns a model
     * whose categories, images, offers, stickers and features are empty lists, and whose nested
     * objects have null fields.
     */
    var data: ApiProductModel? = null

    @SerialName("assets")
    var assets: List<String>? = null
    @SerialName("stockLevel")
    var stockLevel: Int? = null
    @SerialName("id")
    var id: String? = null
    @SerialName("imageUrl")
    var imageUrl: String? = null
    @SerialName("imageUrls")
    var imageUrls: List<String>? = null
    @SerialName("name")
    var name: String? = null
    @SerialName("price")
    var price: Int? = null
    @SerialName("excerpt")
    var excerpt: String? = null
    @SerialName("description")
    var description: String? = null
    @SerialName("availableStock")
    var availableStock: Int? = null
    @SerialName("inStock")
    var inStock: Boolean? = null
    @SerialName("offers")
    var offers: List<ApiProductOffer>? = null
    @SerialName("specifications")
    var specifications : List<ApiProductSpec>? = null
    @SerialName("parts")
    var parts: List<String>? = null

    /**
     * Every field is nullable, so missing JSON keys decode to null. The transform methods treat
     * null lists as empty.
     * Every property is nullable with a default, so missing keys decode as null instead of
     * failing; the hyphenated keys map to groups and variations.
     * Every property defaults to null, so keys missing from the JSON decode as null instead of
     * failing. Categories, images and offers also accept null entries inside the list, while a
     * null entry in stickers, features or variations fails decoding.
     * Every field is nullable and defaults to null, so a product payload missing any key still
     * decodes. The three val fields stay fixed after decoding, while the var fields can be changed
     * in place.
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
        // The API sends the manufacturer under the "brand" key
        @SerialName("brand")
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
        var images: ArrayList<ApiProductImage?>? = null,

        @SerialName("categories")
        var categories: List<ApiProductCategory?>? = null,

        @SerialName("offers")
        var offers: List<ApiProductOffer?>? = null,

        @SerialName("stickers")
        var stickers: ArrayList<ApiProductSticker>? = null,

        var vendor: ApiProductVendor? = null,

        @SerialName("features")
        var features: ArrayList<ApiProductFeature>? = null,

        @SerialName("configuration-groups")
        var groups: ApiProductGroups? = null,

        @SerialName("concrete-products")
        var variations: ArrayList<ApiProductVariation>? = null,

        @SerialName("adult-content")
        var adultContent: Boolean? = null,
        @SerialName("type")
        var type: String? = null
    )

    // Maps the API product data onto the domain product model.
    override suspend fun transform(): KmmBaseResponse {
        // Category, manufacturer, meta and shipping are always created, so a payload missing those
        // keys yields domain objects with null fields rather than null references.
        val model = KmmProductModel()
        model.id = data?.id
        model.sku = data?.sku
        model.name = data?.name

        transformCategories(model)

        model.abstractSku = data?.abstractSku

        // This single category comes from the "category" key and is separate from the categories
        // list built just above.
        model.category = KmmProductCategory()
        model.category?.id = data?.category?.id
        model.category?.name = data?.category?.name
        model.category?.path = data?.category?.path

        model.description = data?.description

        transformImages(model)

        model.manufacturer = KmmProductManufacturer()
        model.manufacturer?.id = data?.manufacturer?.id
        model.manufacturer?.brandId = data?.manufacturer?.brandId
        // The domain manufacturer keeps the API name in its title field.
        model.manufacturer?.title = data?.manufacturer?.name
        model.manufacturer?.value = data?.manufacturer?.value

        model.meta = KmmProductMeta()
        model.meta?.description = data?.meta?.description
        model.meta?.keywords = data?.meta?.keywords

        model.shipping = KmmProductShipping()
        model.shipping?.availability = KmmProductAvailability()
        model.shipping?.availability?.days = data?.shipping?.availability?.days
        model.shipping?.availability?.name = data?.shipping?.availability?.name
        model.shipping?.cost = data?.shipping?.cost
        model.shipping?.originalCost = data?.shipping?.originalCost
        model.shipping?.deliveryDate = data?.shipping?.deliveryDate

        // Offers are built here, before transformGroups runs, because the group selection flags
        // are derived from product.offers.
        transformOffers(model)
        transformStickers(model)
        transformFeatures(model)
        transformGroups(model)
        // Variations copy product.abstractSku, which must already have been assigned above.
        transformVariations(model)

        model.seoPath = data?.seoPath

        model.adultContent = data?.adultContent
        model.type = data?.type

        return model
    }

    /**
     * A concrete product. transformVariations drops the entry whose sku equals the parent
     * product's sku.
     */
    @Serializable
    data class ApiProductVariation(
        var sku: String? = null,
        val name: String? = null,
        var slug: String? = null,
        var attributes: ArrayList<ApiProductAttribute>? = null
    ) {
        companion object
    }

    /**
     * Only name, value and icon reach the domain ProductAttribute. The variation's sku is added as
     * its fourth argument.
     */
    @Serializable
    data class ApiProductAttribute(
        var name: String? = null,
        var value: String? = null,
        var displayOptions: String? = null,
        var icon: String? = null
    )

    /**
     * transformGroups reads name and values. displayOptions is not passed to ProductGroups.
     */
    @Serializable
    data class ApiProductGroups (
        var name: String? = null,
        val displayOptions: String? = null,
        var values: ArrayList<ApiProductGroupsValues>? = null)

    /**
     * The decoded isSelected is copied into the domain value, but transformGroups then overwrites
     * it from the recommended offer.
     */
    @Serializable
    data class ApiProductGroupsValues(
        var originalValue: String? = null,
        var attribute: String? = null,
        var mapType: String? = null,
        var displayValue: String? = null,
        var isSelected: Boolean? = null
    )

    @Serializable
    data class ApiProductVendor(
        var id: String? = null,
        var name: String? = null,
        var rating: Rating? = null,
        var memberSince: String? = null,
        var cyprusShipping: Boolean? = null
    ) {
        companion object
    }

    /**
     * A vendor offer. Its shipping and vendor are copied into fresh domain objects, and leaf, when
     * present, is rebuilt as a KmmCartLeaf from its selected and available entries.
     */
    @Serializable
    data class ApiProductOffer(
        var exclusive: Boolean? = null,
        var id: String? = null,
        var name: String? = null,
        var listPrice: Int? = null,
        var masterProductId: String? = null,
        var price: Int? = null,
        var quantity: Int? = null,
        var recommended: Boolean? = null,

        var timestamps: ApiProductTimestamps? = null,

        var vendor: ApiProductVendor? = null,

        var shipping: ApiProductShipping? = null,

        var leaf: KmmApiCartLeaf? = null
    )

    /**
     * Used both at product level and inside each offer. Each use is copied field by field into a
     * new KmmProductShipping.
     */
    @Serializable
    data class ApiProductShipping(
        var availability: ApiProductAvailability? = null,
        var cost: Int? = null,
        var originalCost: Int? = null,
        var deliveryDate: String? = null
    )

    // Nested product types; every field is optional and defaults to null.
    @Serializable
    data class ApiProductAvailability(
        var days: Int? = null,
        var name: String? = null
    )

    @Serializable
    data class ApiProductImage(
        var filename: String? = null,
        var url: String? = null
    )

    /**
     * A named block of properties. Names containing "hidden specs" are dropped, and any text up to
     * a "--" marker is stripped from the name.
     */
    @Serializable
    data class ApiProductFeature (
        var code: String? = null,
        var description: String? = null,
        var id: String? = null,
        var name: String? = null,
        var properties: List<ApiProductProperty?>? = null,
        var showName: Boolean? = null)

    /**
     * Properties in one feature that share a name are merged into a single domain property by
     * transformFeatureProperties.
     */
    @Serializable
    data class ApiProductProperty(
        var id: String? = null,
        var name: String? = null,
        var parentId: String? = null,
        // Required in the payload, but may be null
        var value: ArrayList<JsonPrimitive>?,
        var suffix: String? = null,
        var prefix: String? = null,
        var description: String? = null
    )

    @Serializable
    data class ApiProductSticker(
        var name: String? = null,
        var id: String? = null
    )

    /**
     * The id is an Int here and is copied unchanged into KmmProductCategory.id.
     */
    @Serializable
    data class ApiProductCategory(
        var id: Int? = null,
        var name: String? = null,
        var path: String? = null,
        var adultContent: Boolean? = null
    )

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

    @Serializable
    data class ApiProductTimestamps(
        var created: Long? = null,
        var updated: Long? = null
    )

    /**
     * Returns a new list with one KmmProductGroupsValues per input item, in the same order. Inside
     * apply, this@run refers to the API item being copied.
     */
    private fun toDomainProductGroupsValues(groupsValues: ArrayList<ApiProductGroupsValues>): ArrayList<KmmProductGroupsValues> {
        val productGroupsValues = arrayListOf<KmmProductGroupsValues>()

        groupsValues.forEach { it ->
            productGroupsValues.add(it.run {
                KmmProductGroupsValues().apply {
                    this.displayValue = this@run.displayValue
                    this.originalValue = this@run.originalValue
                    this.mapType = this@run.mapType
                    this.attribute = this@run.attribute
                    this.isSelected = this@run.isSelected
                }
            })
        }

        return productGroupsValues
    }

    private fun transformCategories(product: KmmProductModel) {
        // run is called on the nullable list without a safe call, so the block always executes and
        // categories is reset to an empty list even when the key is absent.
        data?.categories.run {
            product.categories = ArrayList()
            data?.categories?.forEach {
                val category = KmmProductCategory().apply {
                    // A null entry still produces a category, with all fields null. For example,
                    // [null, {id:3}] gives two categories.
                    this.id = it?.id
                    this.name = it?.name
                    this.path = it?.path
                }
                product.categories?.add(category)
            }
        }
    }

    // Properties sharing a name are merged into one, their values joined line by line.
    private fun transformFeatureProperties(
        it: ApiProductFeature?,
        feature: KmmProductFeature
    ) {
        val apiProductProperties = it?.properties
        feature.properties = ArrayList()
        // Tracks names already merged, so each distinct name is emitted only once, at the position
        // of its first occurrence.
        val propertyNames = HashSet<String>()

        apiProductProperties?.forEach { prop ->
            val propertyName = prop?.name
            // Properties with a null name are skipped entirely.
            if (propertyName != null && !propertyNames.contains(propertyName)) {
                propertyNames.add(propertyName)
                // Collects every property in the feature with this name, including the current
                // one, so their values end up in one entry.
                val allValues = it?.properties?.filter { it?.name == propertyName }

                val property = prop.run {
                    KmmProductProperty().apply {
                        // Description comes from the first property with this name. Descriptions
                        // of later duplicates are ignored.
                        this.description = prop.description
                        this.name = propertyName
                        val values = arrayListOf<String?>()
                        // The prefix and suffix of the first occurrence are applied to every
                        // merged value. A null or empty prefix or suffix becomes "" so the text
                        // "null" is never concatenated.
                        val prefix = if (!prop.prefix.isNullOrEmpty()) this@run.prefix else ""
                        val suffix = if (!prop.suffix.isNullOrEmpty()) this@run.suffix else ""
                        allValues?.forEach { v ->
                            val value = v?.run {
                                // A property whose value list is null contributes nothing. Several
                                // primitives in one list are joined with ", ", and string
                                // primitives print with surrounding quotes.
                                if (v != null && v.value != null)
                                    v.value?.joinToString()
                                else
                                    null
                            }
                            if (value != null) values.add(prefix + value + suffix)
                        }
                        // Worked example: values ["\"red\"", "\"blue\", \"green\""] print as the
                        // list ["red", "blue", "green"]. Brackets are removed, ", " becomes a
                        // newline and quotes are removed, giving red, blue and green on three
                        // lines. Any ", " or bracket inside a value's own text is also rewritten.
                        this.value = values.toString()
                            .replace("[", "")
                            .replace("]", "")
                            .replace(", ", "\n")
                            .replace("\"", "")
                    }
                }
                feature.properties?.add(property)
            }
        }
    }

    private fun transformFeatures(product: KmmProductModel) {
        // As with categories, features is always reset to an empty list, even when the payload has
        // none.
        data?.features.run {
            product.features = ArrayList()
            data?.features?.let { features ->
                var filteredFeatures = ArrayList<ApiProductFeature?>();
                features.forEach {
                    // A feature with a null name gives null here, which is not equal to false, so
                    // it is filtered out as well. Matching is case-insensitive, so "Hidden Specs"
                    // is dropped.
                    if (it?.name?.lowercase()?.contains("hidden specs") == false) {
                        filteredFeatures.add(it)
                    }
                }

                filteredFeatures.forEach {
                    val feature = KmmProductFeature().apply {
                        this.id = it?.id
                        // replaceBefore removes the text before the first "--" and replace removes
                        // every "--". "02--Size" becomes "Size", and "a--b--c" becomes "bc". A
                        // name without "--" is left as it is.
                        this.name = it?.name?.replaceBefore("--", "")?.replace("--", "")
                        this.code = it?.code
                        this.description = it?.description
                        this.showName = it?.showName
                        transformFeatureProperties(it, this)
                    }
                    product.features?.add(feature)
                }
            }
        }
    }

    private fun transformGroups(product: KmmProductModel) {
        // groups is assigned only when the payload has configuration groups. Otherwise the model's
        // own value for it is left untouched.
        data?.groups?.let {
            product.groups = ProductGroups(
                it.name,
                it.values?.let { toDomainProductGroupsValues(it) }
            )
        }
        // A value is marked selected only when its originalValue equals that of the first
        // recommended offer's leaf.selected. With no recommended offer or leaf the left side is
        // null, so only values whose originalValue is also null become true.
        product.groups?.values?.forEach { item ->
            ((product.offers?.firstOrNull { it?.recommended == true })?.leaf?.selected?.originalValue == item.originalValue).also {
                item.isSelected = it
            }
        }

    }

    private fun transformImages(product: KmmProductModel) {
        // Always resets images. A null entry becomes an image with null url and filename.
        data?.images.run {
            product.images = ArrayList()
            data?.images?.forEach {
                val image = KmmProductImage().apply {
                    this.url = it?.url
                    this.filename = it?.filename
                }
                product.images?.add(image)
            }
        }
    }

    private fun transformOffers(product: KmmProductModel) {
        data?.offers.run {
            // Each offer, including a null entry, produces a domain offer with fresh shipping and
            // vendor objects. Only the vendor's id and name are copied.
            product.offers = ArrayList()
            data?.offers?.forEach {
                val offer = KmmProductOffer().apply {
                    this.id = it?.id
                    this.masterProductId = it?.masterProductId
                    this.name = it?.name
                    this.quantity = it?.quantity
                    this.listPrice = it?.listPrice
                    this.price = it?.price
                    this.exclusive = it?.exclusive
                    this.recommended = it?.recommended
                    this.shipping = KmmProductShipping()
                    this.shipping?.availability = KmmProductAvailability()
                    this.shipping?.availability?.days = it?.shipping?.availability?.days
                    this.shipping?.availability?.name = it?.shipping?.availability?.name
                    this.shipping?.cost = it?.shipping?.cost
                    this.shipping?.originalCost = it?.shipping?.originalCost
                    this.shipping?.deliveryDate = it?.shipping?.deliveryDate
                    this.vendor = KmmProductVendor()
                    this.vendor?.id = it?.vendor?.id
                    this.vendor?.name = it?.vendor?.name
                    // leaf is set only when the API offer has one. Inside this block, it still
                    // refers to the API offer, so its leaf is re-read through it.leaf.
                    it?.leaf?.run {
                        this@apply.leaf = KmmCartLeaf().apply {
                            this.selected = KmmCartSelected().apply {
                                this.originalValue = it.leaf?.selected?.originalValue
                                this.attribute = it.leaf?.selected?.attribute
                                this.displayValue = it.leaf?.selected?.displayValue
                                this.mapType = it.leaf?.selected?.mapType
                                this.id = it.leaf?.selected?.id
                                this.vendorId = it.leaf?.selected?.vendorId
                                this.quantity = it.leaf?.selected?.quantity
                            }
                            this.available = ArrayList()
                            // Here it is shadowed by each available entry. A null entry still adds
                            // a KmmCartSelected with null fields.
                            it.leaf?.available?.forEach {
                                this.available?.add(
                                    KmmCartSelected().run {
                                        this.originalValue = it?.originalValue
                                        this.attribute = it?.attribute
                                        this.displayValue = it?.displayValue
                                        this.mapType = it?.mapType
                                        this.id = it?.id
                                        this.vendorId = it?.vendorId
                                        this.quantity = it?.quantity
                                        // run returns the receiver explicitly so the populated
                                        // object, not the last assignment, is what gets added.
                                        this
                                    }
                                )
                            }
                        }
                    }
                }
                product.offers?.add(offer)
            }
        }
    }

    private fun transformStickers(product: KmmProductModel) {
        data?.stickers.run {
            // The stickers list is always reset. Sticker id and name are passed on as they are,
            // null included.
            product.stickers = ArrayList()
            this?.forEach {
                val sticker = KmmProductSticker(
                    it.id,
                    it.name
                )
                product.stickers?.add(sticker)
            }
        }
    }

    /**
     * When data or its variations are null, product.variations is not assigned at all. This
     * differs from the list helpers above, which always reset their list.
     */
    private fun transformVariations(product: KmmProductModel) {
        data?.run {
            variations?.run {
                product.variations = ArrayList()
                // Removes the variation matching the parent sku. For a parent "A1" with variations
                // A1 and A2, only A2 remains. If the parent sku is null, variations without a sku
                // are removed.
                val filteredVariations = this.filterNot {
                    it.sku == data?.sku
                }
                filteredVariations.forEach { variant ->
                    val variantSku = variant.sku
                    val variantSlug = variant.slug
                    // Each variation carries the parent's abstractSku plus its own sku and slug,
                    // and starts with an empty attribute list.
                    val itemVariant = ProductVariation(
                        product.abstractSku, variantSku, variantSlug,
                        ArrayList()
                    )

                    variant.attributes?.forEach {
                        // Every attribute also records the sku of the variation it belongs to.
                        itemVariant.attributes?.add(
                            ProductAttribute(
                                it.name,
                                it.value,
                                it.icon,
                                itemVariant.sku
                            )
                        )
                    }

                    product.variations?.add(itemVariant)
                }
            }
        }
    }
}
