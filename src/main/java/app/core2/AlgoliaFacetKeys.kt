package app.core2

/**
 * Holds the facet key names as strings. An instance is carried inside Environment.
 */
data class AlgoliaFacetKeys(
    val shippingLeadTime: String,
    val purchaseOptions: String,
    val salesDiscount: String,
    val featuresForCatalogFilters: String,
    val price: String,
    val categoryLinksMobile: String,
    val categoryIds: String,
    val categoryNames: String,
    val vendorIds: String,
    val vendorName: String,
    val imageDetailed: String,
    val productCode: String,
    val listPrice: String,
    val adultContent: String,
    val featuresEl: String,
    val status: String
)
