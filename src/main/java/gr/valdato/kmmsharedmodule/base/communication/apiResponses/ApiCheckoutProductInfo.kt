/*
 * Holds one checkout product as decoded by kotlinx.serialization. Every field defaults to null, so
 * absent keys still decode. Vendor, category, brand and images decode into their own nested types.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutProductInfo {
    var id: String? = null
    var name: String? = null
    var masterProductId: String? = null
    var vendor: ApiCheckoutProductVendorInfo? = null
    var category: ApiCheckoutCategory? = null
    var brand: ApiCheckoutBrand? = null
    var quantity: Int? = null
    var price: Int? = null
    var listPrice: Int? = null
    var images: ArrayList<ApiCheckoutProductInfoImage>? = null
}
