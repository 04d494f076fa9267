/*
 * Lists the actions a cart screen can send to its view model, from loading the address and cart to
 * editing products, favorites and the coupon or gift card. CartViewModel implements each of them.
 */
package gr.valdato.kmmsharedmodule.base.logic.checkout

import core.BaseIntents
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetCartResponse

interface CartIntents : BaseIntents {
    fun callRelevantServices()
    fun requestCart50E()
    fun closeButtonClicked()
    fun favoriteProduct(productId: String)
    fun removeProduct(productId: String)
    fun changeProductAmount(productId: String, quantity: Int)
    fun placeOrderButtonClicked()
    fun changeAddressButtonClicked()
    fun requestCouponState()
    fun couponGiftcardSubmitted(response: KmmGetCartResponse)
    fun couponGiftcardToggleOn()
    fun couponGiftcardToggleOff()
    fun anotherAddressSelected()
    fun init()
    override fun onDestroy()
}
