/*
 * Collects the checkout selections into one serializable object; every field is nullable, starts
 * as null and is set independently, so readers must handle any of them being absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutSelectedHolder {
    var vouchers: ArrayList<KmmCheckoutVoucher>? = null
    var giftCards: ArrayList<KmmCheckoutGiftcard>? = null
    var shippings: ArrayList<KmmCheckoutSelectedShipping>? = null
    var payment: KmmCheckoutSelectedPayment? = null
    var shippingAddress: KmmSelectedShippingAddress? = null
    var billingAddress: KmmSelectedBillingAddress? = null
    /**
     * Non-null here with both addresses null makes isCleverPointPreselected read true; any address
     * being set makes it false.
     */
    var cleverPoint: KmmSelectedCleverPoint? = null
    var boxNow: KmmBoxNow? = null

    // Derived from the selected addresses; the stored value is only kept for serialization.
    var isCleverPointPreselected: Boolean? = null
        get() = shippingAddress == null && billingAddress == null && cleverPoint != null
}
