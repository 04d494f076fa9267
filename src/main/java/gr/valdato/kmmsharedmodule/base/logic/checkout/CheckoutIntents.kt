/*
 * Declares every action a checkout screen sends to its view model, from init through edits,
 * payment, coupon handling and close. CheckoutViewModel implements them, mostly by editing one
 * pending checkout request, resending it and pushing new states to its delegate. Most actions work
 * on data that the init chain loads. Before that chain finishes, the pending request is null and
 * patch calls send nothing.
 */
package gr.valdato.kmmsharedmodule.base.logic.checkout

import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiCheckoutRequest
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIDeliveryChangeSection
import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmCleverPoint
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBoxNow
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserCheckoutResponse
import core.BaseIntents

interface CheckoutIntents : BaseIntents {

    fun init()

    fun clickedEditAddresses()

    fun clickedEditPersonalData()

    fun editedPersonalData()

    fun clickedEditDelivery()

    fun changedAddress(address: Address)

    fun changedDelivery(selections: List<KmmUIDeliveryChangeSection>)

    fun clickedEditPayment()

    fun changedPayment(paymentId: String)

    fun clickedComments()

    fun editedComments(comments: String)

    fun clickedLearnMore()

    fun clickedVATToggleOn()

    fun clickedVATToggleOff()

    fun editedVAT(editedVAT: String)

    fun clickedPay()

    fun couponGiftcardToggleOn()

    fun couponGiftcardToggleOff()

    /**
     * In CheckoutViewModel this treats a patch response obtained elsewhere as its own, and logs
     * the activate-coupon event when the response holds a voucher or gift card.
     */
    fun handleCouponCheckoutPatch(kmmUserCheckoutResponse: KmmUserCheckoutResponse)

    fun savedInvoiceInfoInfo()

    fun cancelledInvoiceInfo()

    fun provideBoxNow(box: KmmBoxNow)

    fun provideCleverPoint(cleverPoint: KmmCleverPoint)

    fun requestCouponState()

    fun clickedClose()

    fun successfulPurchase()

    /**
     * In CheckoutViewModel this re-patches only once after a post that led to CheckoutDataState,
     * and reports CouponLocked if the applied code changed.
     */
    fun checkForManualCheckoutPatch()

    /**
     * Returns the view model's live request object, not a copy.
     */
    fun extractCurrentPatch(): KmmApiCheckoutRequest?

    override fun onDestroy()
}
