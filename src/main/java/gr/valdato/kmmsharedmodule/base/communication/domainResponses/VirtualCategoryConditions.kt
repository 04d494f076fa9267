/*
 * Holds conditions decoded by kotlinx.serialization. Every property is mutable and defaults to
 * null, so a key missing from the input leaves that property null instead of failing decoding.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class VirtualCategoryConditions {
    var accessPopup: String? = null
    var attachedProducts: String? = null
    var deliveryTime: String? = null
    var featureValues: MutableList<VirtualCategoryFeatureValue>? = null
    var filters: MutableList<KmmCategoryFilter>? = null
    var options: VirtualCategoryOptions? = null
    /**
     * Discount and price each come in two numbered slots, each slot with its own GreaterLess
     * string, and all are kept as raw strings.
     */
    var productDiscount: String? = null
    var productDiscount2: String? = null
    var productDiscountGreaterLess: String? = null
    var productDiscountGreaterLess2: String? = null
    var productPrice: String? = null
    var productPrice2: String? = null
    var productPriceGreaterLess: String? = null
    var productPriceGreaterLess2: String? = null
    var purchaseOptions: String? = null
    var tags: MutableList<VirtualCategoryTag>? = null
}
