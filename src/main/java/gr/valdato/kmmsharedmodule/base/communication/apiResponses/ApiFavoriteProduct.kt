/*
 * Holds a favorite product for kotlinx.serialization, nesting brand, category, image and meta
 * types. Every property is nullable and defaults to null, so a payload that omits any key still
 * decodes, with that property left null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

/**
 * Properties are var, so code can change a decoded instance in place.
 */
@Serializable
class ApiFavoriteProduct(
    var id: String? = null,
    var name: String? = null,
    var slug: String? = null,
    var seoPath: String? = null,
    var sku: String? = null,
    var category: ApiFavoriteProductCategory? = null,
    var categories: ArrayList<ApiFavoriteProductCategory>? = null,
    var brand: ApiFavoriteProductBrand? = null,

    var minQty: Int? = null,
    var maxQty: Int? = null,

    var description: String? = null,
    var adultContent: Boolean? = null,
    var images: ArrayList<ApiProductImage>? = null,

    var meta: ApiProductMeta? = null)
