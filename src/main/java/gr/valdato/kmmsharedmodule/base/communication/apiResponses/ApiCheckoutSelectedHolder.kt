/*
 * Groups nullable lists and single objects into one holder that kotlinx serialization fills when
 * decoding; the class has no methods of its own.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutSelectedHolder {
    /**
     * Like every property here, it defaults to null, so input missing this key still decodes.
     */
    var vouchers: ArrayList<ApiCheckoutVoucher>? = null
    var giftCards: ArrayList<ApiCheckoutGiftCard>? = null
    var shippings: ArrayList<ApiCheckoutShipping>? = null
    var payment: ApiCheckoutSelectedPayment? = null
    var shippingAddress: KmmApiSelectedShippingAddress? = null
    var billingAddress: KmmApiSelectedBillingAddress? = null
    var cleverPoint: KmmApiSelectedCleverPoint? = null
    var boxNow: KmmApiBoxNow? = null
}
