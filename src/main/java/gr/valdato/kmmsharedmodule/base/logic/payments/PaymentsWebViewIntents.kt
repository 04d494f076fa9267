/*
 * Actions for the payment web view: start from a model, then report the payment outcome.
 */
package gr.valdato.kmmsharedmodule.base.logic.payments

import core.BaseIntents

interface PaymentsWebViewIntents: BaseIntents {
    fun init(transferableModel: KmmPaymentsTransferableModel?)
    override fun onDestroy()
    fun paymentFinished(completed: Boolean)
}
