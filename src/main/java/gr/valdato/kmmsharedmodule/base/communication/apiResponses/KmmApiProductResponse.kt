package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCartLeaf
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCartSelected
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductAvailability
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductCategory
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductFeature
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductGroupsValues
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductImage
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

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

import pq.a0_2

/**
 * This is the response wrapper for a product request. data holds the product and is null when
 * absent.
 */
@Serializable
class KmmApiProductResponse(
    code: Int?,
    success: Boolean?,
    message: String?,
    var data: ApiProductModel? = null
) :
    KmmApiBaseResponse(
        code,
        success,
        message,
    ) {

    /**
     * Every field is nullable, so missing JSON keys decode to null. The transform methods treat
     * null lists as empty.
     */
    @Serializable
    class ApiProductModel(
        var id: String?,
        var name: String?,
        var description: String?,
        val sku: String?,
        val images: ArrayList<ApiProductImage>?,
        val stickers: ArrayList<ApiProductSticker>?,
        val offers: List<ApiProductOffer>?,
        val categories: List<ApiProductCategory>?,
        val shipping: ApiProductShipping?,
        val vendor: ApiProductVendor?,
        val groups: ApiProductGroups?,
        val features: ArrayList<ApiProductFeature>?,
        val variations: ArrayList<ApiProductVariation>?
    )

    @Serializable
    class ApiProductVariation(
        val sku: String?,
        val name: String?,
        val slug: String?,
        val attributes: List<ApiProductAttribute>?
    )

    @Serializable
    class ApiProductAttribute(
        val name: String?,
        val value: String?,
        val icon: String?
    )

    @Serializable
    class ApiProductGroups(
        val name: String?,
        val values: ArrayList<ApiProductGroupsValues>?
    )

    @Serializable
    class ApiProductGroupsValues(
        val displayValue: String?,
        val originalValue: String?,
        val mapType: String?,
        val attribute: String?,
        val isSelected: Boolean?
    )

    @Serializable
    class ApiProductVendor(
        val id: String?,
        val name: String?
    )

    @Serializable
    class ApiProductOffer(
        val id: String?,
        val masterProductId: String?,
        val name: String?,
        var quantity: Int?,
        val listPrice: Int?,
        val price: Int?,
        val exclusive: Boolean?,
        val recommended: Boolean?,
        val shipping: ApiProductShipping?,
        val vendor: ApiProductVendor?,
        val leaf: KmmApiCartLeaf?
    )

    @Serializable
    class ApiProductShipping(
        val cost: Int?,
        val originalCost: Int?,
        val availability: ApiProductAvailability?,
        val deliveryDate: String?
    )

    @Serializable
    class ApiProductAvailability(
        val name: String?,
        val days: Int?
    )

    @Serializable
    class ApiProductImage(
        val filename: String?,
        val url: String?
    )

    @Serializable
    class ApiProductFeature(
        val id: String?,
        val name: String?,
        val code: String?,
        val description: String?,
        val showName: String?,
        val properties: ArrayList<ApiProductProperty>?
    )

    @Serializable
    class ApiProductProperty(
        val name: String?,
        val description: String?,
        val value: ArrayList<JsonPrimitive>?,
        val prefix: String?,
        val suffix: String?
    )


    @Serializable
    class ApiProductSticker(
        val id: String,
        val name: String
    )


    @Serializable
    class ApiProductCategory(
        val id: String?,
        val name: String?,
        val path: String?
    )

    /**
     * This maps one-to-one, in order. The copied isSelected is later overwritten in
     * transformGroups.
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
                    this.selected = this@run.isSelected
                }
            })
        }

        return productGroupsValues
    }

    private fun transformCategories(product: KmmProductModel) {
        data?.categories.run {
            // The categories list is always replaced with a new list, and it stays empty when data
            // or its categories are null.
            product.categories = ArrayList()
            data?.categories?.forEach {
                val category = KmmProductCategory().apply {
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
        val propertyNames = HashSet<String>()

        apiProductProperties?.forEach { prop ->
            val propertyName = prop?.name
            // Only the first property with a given name is turned into a domain property. Its
            // description, prefix and suffix are used. Later properties with the same name only
            // add values, and those with a null name are skipped.
            if (propertyName != null && !propertyNames.contains(propertyName)) {
                propertyNames.add(propertyName)
                // This collects every property with this name, in list order, including the
                // current one.
                val allValues = it?.properties?.filter { it?.name == propertyName }

                val property = prop.run {
                    KmmProductProperty().apply {
                        this.description = prop.description
                        this.name = propertyName
                        val values = arrayListOf<String?>()
                        // A null or empty prefix or suffix becomes "" so it adds nothing to the
                        // concatenation.
                        val prefix = if (!prop.prefix.isNullOrEmpty()) this@run.prefix else ""
                        val suffix = if (!prop.suffix.isNullOrEmpty()) this@run.suffix else ""
                        allValues?.forEach { v ->
                            val value = v?.run {
                                if (v != null && v.value != null)
                                    a0_2.m0(v.value)
                                else
                                    null
                            }
                            values.add(prefix + value + suffix)
                        }
                        // The list prints as "[a, b]". Brackets are dropped, each ", " becomes a
                        // newline and double quotes are removed, so "[\"10 cm\", \"20 cm\"]"
                        // becomes "10 cm\n20 cm". Any bracket, quote or ", " inside a value is
                        // rewritten the same way.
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
        data?.features.run {
            product.features = ArrayList()
            data?.features?.let { features ->
                var filteredFeatures = ArrayList<ApiProductFeature?>();
                features.forEach {
                    // The comparison uses == false, so a feature with a null name is dropped along
                    // with any whose name contains "hidden specs" in any letter case.
                    if (it?.name?.lowercase()?.contains("hidden specs") == false) {
                        filteredFeatures.add(it)
                    }
                }

                filteredFeatures.forEach {
                    val feature = KmmProductFeature().apply {
                        this.id = it?.id
                        // This drops everything up to the first "--" and then every remaining
                        // "--", so "01--Display" becomes "Display". A name without "--" is kept
                        // whole, because replaceBefore returns the string unchanged when the
                        // delimiter is missing.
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
        // Groups are only assigned when the API sent them. The product's existing groups are kept
        // otherwise.
        data?.groups?.let {
            product.groups = ProductGroups(
                it.name,
                it.values?.let { toDomainProductGroupsValues(it) }
            )
        }
        // This runs after groups are built and overwrites the isSelected copied from the API. It
        // depends on product.offers already being filled, so transformOffers must run before it.
        // Only the first recommended offer counts. If there is none, the left side is null, and
        // only values whose originalValue is also null end up selected.
        product.groups?.values?.forEach { item ->
            ((product.offers?.firstOrNull { it?.recommended == true })?.leaf?.selected?.originalValue == item.originalValue).also {
                item.selected = it
            }
        }

    }

    private fun transformImages(product: KmmProductModel) {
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
                    // Shipping, availability and vendor objects are always created, even when the
                    // API sent none. Their fields are null in that case.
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
                    // A leaf is only assigned when the API offer has one.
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
            // The stickers list is always reset. Sticker id and name are non-null in
            // ApiProductSticker, so they are passed on without checks.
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

    private fun transformVariations(product: KmmProductModel) {
        data?.run {
            variations?.run {
                // product.variations is only replaced when the API sent a variations list.
                // Otherwise the product's existing value is kept.
                product.variations = ArrayList()
                // The variation whose sku equals the product's own sku is excluded. If data.sku is
                // null, variations with a null sku are excluded instead.
                val filteredVariations = this.filterNot {
                    it.sku == data?.sku
                }
                filteredVariations.forEach { variant ->
                    val variantSku = variant.sku
                    val variantSlug = variant.slug
                    // This reads product.abstractSku, so that field must already be set on the
                    // product before this runs.
                    val itemVariant = ProductVariation(
                        product.abstractSku, variantSku, variantSlug,
                        ArrayList()
                    )

                    variant.attributes?.forEach {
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
