/*
 * Top-level internal helper with the same last-entry exact-match rule, applied to the checkout
 * response's selected vouchers and gift cards. JvmName sets the Java class name.
 */
@file:JvmName("CouponViewModelKt")

package gr.valdato.kmmsharedmodule.base.logic.checkout

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserCheckoutResponse

internal fun findCouponOrGiftCardUsed(code: String, kmmUserCheckoutResponse: KmmUserCheckoutResponse): String?{
    kmmUserCheckoutResponse.data?.selected?.vouchers?.lastOrNull()?.code?.let {
        if (it == code){
            return code
        }
    }
    kmmUserCheckoutResponse.data?.selected?.giftCards?.lastOrNull()?.code?.let {
        if (it == code){
            return code
        }
    }
    return null
}
