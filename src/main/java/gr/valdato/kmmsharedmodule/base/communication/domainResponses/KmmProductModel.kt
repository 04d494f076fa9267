/*
 * Holds one product as a serializable data holder extending KmmBaseResponse; every constructor
 * property is nullable and defaults to null, so input that lacks a key decodes to null instead of
 * failing.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import java.util.ArrayList
import kotlinx.serialization.Serializable

/**
 * The generated serializer covers the constructor properties and any body property with a backing
 * field.
 */
@Serializable
class KmmProductModel (
    var id: String? = null,
    var sku: String? = null,
    var name: String? = null,
    var categories: MutableList<KmmProductCategory?>? = null,
    var category: KmmProductCategory? = null,
    var abstractSku: String? = null,
    var description: String? = null,
    var images: MutableList<KmmProductImage?>? = null,
    var manufacturer: KmmProductManufacturer? = null,
    var meta: KmmProductMeta? = null,
    var offers: MutableList<KmmProductOffer?>? = null,
    var isFavorite : Boolean? = null,
    var productPath : String? = null,
    var extraAlgoliaInfo: ExtraAlgoliaInfo? = null,
    var adultContent: Boolean? = null,
    var stickers: ArrayList<KmmProductSticker>? = null,
    var seoPath: String? = null,
    var shipping: KmmProductShipping? = null,
    var features : MutableList<KmmProductFeature>? = null,
    var type: String? = null,
    var groups: ProductGroups? = null,
    var variations: MutableList<ProductVariation>? = null
) : KmmBaseResponse() {

    /**
     * Lives outside the constructor but is still serialized; when absent from input it stays
     * false.
     */
    var offersFilled : Boolean = false
}
