/*
 * Declares a coupon or gift card screen's actions: start from a zip code or from a checkout
 * request, enter a code, save it, then destroy.
 */
package gr.valdato.kmmsharedmodule.base.logic.checkout

import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiCheckoutRequest
import core.BaseIntents

interface CouponIntents : BaseIntents {

    fun init(zipCode: String)

    fun initForCheckout(latestPatchRequest: KmmApiCheckoutRequest)

    fun insertCouponOrGiftcard(code: String)

    fun saveCouponOrGiftcard()

    override fun onDestroy()
}
