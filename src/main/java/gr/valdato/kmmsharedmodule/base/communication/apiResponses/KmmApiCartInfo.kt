/*
 * Serializable cart summary holding nullable integer costs, a delivery count, the delivery zip
 * code and area, and gift card and voucher lists that share the KmmApiCouponGiftcardInfo type;
 * every field defaults to null, so keys missing from the input stay null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class KmmApiCartInfo {
    var originalCost: Int? = null
    var cost: Int? = null
    var paymentCost: Int? = null
    var productsOriginalCost: Int? = null
    var productsCost: Int? = null
    var shippingOriginalCost: Int? = null
    var shippingCost: Int? = null
    var numDeliveries: Int? = null
    var zipCode: String? = null
    var area: String? = null
    var giftCards: ArrayList<KmmApiCouponGiftcardInfo>? = null
    var vouchers: ArrayList<KmmApiCouponGiftcardInfo>? = null
}
