/*
 * Serializable checkout entry that pairs ids, quantity and price with an optional nested
 * KmmCheckoutProductInfo; every property may be null when decoded.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutProductInfoHolder {
        var id: String? = null
        var productId: String? = null
        var masterProductId: String? = null
        var quantity: Int? = null
        var price: Int? = null
        var product: KmmCheckoutProductInfo? = null
}
