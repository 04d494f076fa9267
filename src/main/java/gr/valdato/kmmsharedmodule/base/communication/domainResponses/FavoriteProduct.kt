/*
 * Holds one favorite product for kotlinx.serialization; each property is nullable and defaults to
 * null, so a missing key decodes to null instead of failing.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class FavoriteProduct {
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var slug: String? = null
    var seoPath: String? = null
    var sku: String? = null
    var category: FavoriteProductCategory? = null
    var categories: ArrayList<FavoriteProductCategory>? = null
    var brand: FavoriteProductBrand? = null
    var minQty: Int? = null
    var maxQty: Int? = null
    var adultContent: Boolean? = null
    var images: ArrayList<ProductImage>? = null
    var meta: ProductMeta? = null
    /**
     * Price, list price and discount stay strings, so callers must parse them before doing
     * arithmetic.
     */
    var price: String? = null
    var listPrice: String? = null
    var discount: String? = null
    var vendorIDs: ArrayList<String>? = null
}
