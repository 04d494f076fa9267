/*
 * Holds a cart's product, shipping, coupon and total costs as strings, plus an optional address,
 * and is serializable with kotlinx.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainModels

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address
import kotlinx.serialization.Serializable

@Serializable
class CartShippingInfoModel {
    var originalProductsCost: String? = null
    var originalShippingCost: String? = null

    /**
     * Non-null costs start as the text "0.0", so an unset cost still reads as a number.
     */
    var productsCost: String = "0.0"
    var shippingCost: String = "0.0"
    var couponDiscount: String? = null
    var sumCost: String = "0.0"
    var address: Address? = null
}
