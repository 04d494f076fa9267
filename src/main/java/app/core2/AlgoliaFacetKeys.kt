package app.core2

/**
 * Holds the facet key names as strings. An instance is carried inside Environment.
 * The parameters are named as DSQApplicationHelper.initKMM passes them; the readers use the
 * property names.
 */
class AlgoliaFacetKeys(
    val shippingLeadTime: String,
    productLabels: String,
    discount: String,
    material: String,
    val price: String,
    genders: String,
    catId: String,
    val categoryNames: String,
    val vendorIds: String,
    val vendorName: String,
    image: String,
    sku: String,
    val listPrice: String,
    val adultContent: String,
    colors: String,
    isActive: String
) {
    val purchaseOptions: String = productLabels
    val salesDiscount: String = discount
    val featuresForCatalogFilters: String = material
    val categoryLinksMobile: String = genders
    val categoryIds: String = catId
    val imageDetailed: String = image
    val productCode: String = sku
    val featuresEl: String = colors
    val status: String = isActive

    fun categoryFilterKey(): String = categoryIds

    fun priceFilterKey(): String = price
}
