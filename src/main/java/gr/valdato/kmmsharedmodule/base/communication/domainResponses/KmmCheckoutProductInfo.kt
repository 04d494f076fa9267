/*
 * Holds one checkout product's details as a serializable record whose properties are all nullable
 * and start as null, so kotlinx.serialization treats each as optional and leaves absent ones null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutProductInfo {
        var id: String? = null
        var name: String? = null
        var masterProductId: String? = null
        var vendor: KmmCheckoutProductVendorInfo? = null
        var category: KmmCheckoutCategory? = null
        var brand: KmmCheckoutBrand? = null
        var quantity: Int? = null
        var price: Int? = null
        var listPrice: Int? = null
        var images: ArrayList<KmmCheckoutProductInfoImage>? = null
}
