/*
 * Converts the API's virtual-category payload into domain objects.
 * `KmmApiVirtualCategoriesResponse.transform` walks `data` and passes each entry to
 * `transformVirtualCategory`. That builds a `VirtualCategory` and hands its conditions to
 * `transformConditions`, which uses `booleanFromString` for option flags and
 * `transformApiCategoryFilter` for filters. Null receivers are accepted at every level and produce
 * objects with null fields instead of failing.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoryFilter
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.VirtualCategoriesResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.VirtualCategory
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.VirtualCategoryConditions
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.VirtualCategoryFeatureValue
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.VirtualCategoryOptions
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.VirtualCategoryTag

import kotlinx.serialization.Serializable

@Serializable
class KmmApiVirtualCategoriesResponse : KmmApiBaseResponse() {
    /**
     * A null list adds no categories. A null element still adds a `VirtualCategory` whose fields
     * are all null, because `transformVirtualCategory` accepts a null receiver.
     */
    var data: List<ApiVirtualCategory?>? = null

    override suspend fun transform(): KmmBaseResponse {
        val result = VirtualCategoriesResponse()
        data?.forEach {
            result.categories.add(it.transformVirtualCategory())
        }
        // The base transform is applied to the result only after its categories are filled in.
        super.transform(result)
        return result
    }
}

// Maps the API's "Y"/"N" flags to booleans; anything else is null.
fun String.booleanFromString(): Boolean? {
    // Matching is exact and case-sensitive, so "y", "Yes" or " Y" all give null, just like "".
    when (this) {
        "" -> {
            return null
        }
        "Y" -> {
            return true
        }
        "N" -> {
            return false
        }
        else -> return null
    }
}

/**
 * With a null receiver this still returns a conditions object: every copied field is null, and
 * `options` is a non-null `VirtualCategoryOptions` whose flags are all null.
 */
fun ApiVirtualCategoryConditions?.transformConditions(): VirtualCategoryConditions {
    val virtualCategoryConditions = VirtualCategoryConditions()
    virtualCategoryConditions.accessPopup = this?.access_popup
    virtualCategoryConditions.attachedProducts = this?.attached_products
    virtualCategoryConditions.deliveryTime = this?.delivery_time
    virtualCategoryConditions.productDiscount = this?.product_discount
    virtualCategoryConditions.productDiscount2 = this?.product_discount_2
    virtualCategoryConditions.productDiscountGreaterLess =
        this?.product_discount_greater_less
    virtualCategoryConditions.productDiscountGreaterLess2 =
        this?.product_discount_greater_less_2
    virtualCategoryConditions.productPrice = this?.product_price
    virtualCategoryConditions.productPrice2 = this?.product_price_2
    virtualCategoryConditions.productPriceGreaterLess =
        this?.product_price_greater_less
    virtualCategoryConditions.productPriceGreaterLess2 =
        this?.product_price_greater_less_2
    virtualCategoryConditions.purchaseOptions = this?.purchase_options
    // A non-null but empty source list gives an empty `featureValues` list. The filters and tags
    // below differ: they stay null when their source is empty.
    this?.feature_values?.let { featureValues ->
        virtualCategoryConditions.featureValues = ArrayList()
        featureValues.forEach {
            val value = VirtualCategoryFeatureValue()
            value.equal = it.equal
            value.variant = it.variant
            value.featureId = it.feature_id
            value.description = it.description
            virtualCategoryConditions.featureValues?.add(value)
        }
    }
    // `filters` is left null when the source is null or empty. It is only allocated when at least
    // one filter will be added.
    if (!this?.filters.isNullOrEmpty()) {
        virtualCategoryConditions.filters = ArrayList<KmmCategoryFilter>()
        this?.filters?.forEach {
            virtualCategoryConditions.filters?.add(it.transformApiCategoryFilter())
        }
    }
    // `options` is allocated unconditionally, even when the source or its `options` is null, so
    // readers never see a null `options` here.
    virtualCategoryConditions.options = VirtualCategoryOptions()
    virtualCategoryConditions.options?.categoryLinksTagsOption =
        this?.options?.category_links_tags_option?.booleanFromString()
    virtualCategoryConditions.options?.deliveryOption =
        this?.options?.delivery_option?.booleanFromString()
    virtualCategoryConditions.options?.discountOption =
        this?.options?.discount_option?.booleanFromString()
    virtualCategoryConditions.options?.discountOption2 =
        this?.options?.discount_option_2?.booleanFromString()
    virtualCategoryConditions.options?.featuresOption =
        this?.options?.features_option?.booleanFromString()
    virtualCategoryConditions.options?.priceOption =
        this?.options?.price_option?.booleanFromString()
    virtualCategoryConditions.options?.priceOption2 =
        this?.options?.price_option_2?.booleanFromString()
    virtualCategoryConditions.options?.productsByImport =
        this?.options?.products_by_import?.booleanFromString()
    virtualCategoryConditions.options?.tagsOption =
        this?.options?.tags_option?.booleanFromString()
    // Tags are copied only when `category_links_tags_option` was exactly "Y". With "N", "", any
    // other value, or a missing option, `tags` stays null even when the API sent tags.
    if (virtualCategoryConditions.options?.categoryLinksTagsOption != null
        && virtualCategoryConditions.options?.categoryLinksTagsOption!!
        && !this?.tags.isNullOrEmpty()
    ) {
        virtualCategoryConditions.tags = ArrayList()
        this?.tags?.forEach {
            val tag = VirtualCategoryTag()
            tag.id = it.id
            tag.name = it.name
            virtualCategoryConditions.tags?.add(tag)
        }
    }

    return virtualCategoryConditions
}

/**
 * `conditions` is set only when the source has conditions. The `?.` skips the call otherwise, so
 * the null-receiver path of `transformConditions` is never reached from here.
 */
fun ApiVirtualCategory?.transformVirtualCategory(): VirtualCategory {
    val virtualCategory = VirtualCategory()
    virtualCategory.id = this?.id
    virtualCategory.imageUrl = this?.imageUrl
    virtualCategory.name = this?.name
    virtualCategory.position = this?.position
    virtualCategory.conditions = this?.conditions?.transformConditions()
    // Null ids are dropped, so [3, null, 7] becomes [3, 7]. A null list leaves `categoryIds` null,
    // while an empty list gives an empty one.
    this?.categoryIds?.let { categoryIds ->
        virtualCategory.categoryIds = ArrayList()
        categoryIds.forEach { id ->
            id?.let { virtualCategory.categoryIds?.add(it) }
        }
    }
    // Same handling as `categoryIds`: null entries are skipped, and a null source leaves
    // `productIds` null.
    this?.productIds?.let { productIds ->
        virtualCategory.productIds = ArrayList()
        productIds.forEach { id ->
            id?.let { virtualCategory.productIds?.add(it) }
        }
    }
    return virtualCategory
}
