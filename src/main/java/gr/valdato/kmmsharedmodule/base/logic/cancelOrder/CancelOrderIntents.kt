/*
 * Declares the user actions for the cancel-order screen: init with the order first, then open the
 * reasons sheet, pick a reason, and submit with optional notes.
 */
package gr.valdato.kmmsharedmodule.base.logic.cancelOrder

import core.BaseIntents
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCancelOrderReason
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetSpecificUserOrderResponse

interface CancelOrderIntents : BaseIntents {

    fun init(
        mainOrderId: String,
        orderResponse: KmmGetSpecificUserOrderResponse
    )

    override fun onDestroy()

    fun showCancelReasonsBottomsheet()

    fun selectedCancelReason(withReason: KmmCancelOrderReason)

    fun submitCancelOrderRequest(withNotes: String?)

}
