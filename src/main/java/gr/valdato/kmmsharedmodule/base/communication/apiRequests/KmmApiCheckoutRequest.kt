/*
 * Serializable request that gathers shipping options, a payment option, a shipping address,
 * CleverPoint and BoxNow details, a VAT number and a coupon on top of the base request fields.
 * Every field except the shipping list is nullable and starts null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiBoxNow
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiSelectedShippingAddress
import kotlinx.serialization.Serializable

@Serializable
class KmmApiCheckoutRequest: KmmApiBaseRequest() {
    /**
     * Starts as an empty list rather than null, so options can be added without a null check.
     */
    var shippings: ArrayList<KmmApiShippingDetailsOption> = arrayListOf()
    var payment: KmmApiPaymentDetailsOption? = null
    var shippingAddress: KmmApiSelectedShippingAddress? = null
    var cleverPoint: KmmApiCleverPoint? = null
    var boxNow: KmmApiBoxNow? = null
    var vatNumber: String? = null

    var coupon: String? = null
}
