/*
 * Checks the payment URLs from a KmmPaymentsTransferableModel and reports the outcome of the
 * payment page as states. init keeps the model and opens the web view only when the payment,
 * success and failure URLs are all non-empty; otherwise it emits an error. paymentFinished later
 * emits the completion state carrying that same model. Every assignment to state is forwarded at
 * once to the weakly held delegate.
 */
package gr.valdato.kmmsharedmodule.base.logic.payments

import core.BaseViewModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import java.lang.ref.WeakReference

class PaymentsWebViewViewModel(delegate: WeakReference<IPaymentsWebViewViewModel>?):
    BaseViewModel<IPaymentsWebViewViewModel>(), PaymentsWebViewIntents {

    private var transferableModel: KmmPaymentsTransferableModel? = null

    override var delegate: WeakReference<IPaymentsWebViewViewModel>? = delegate

    /**
     * The setter notifies the delegate on every assignment, even when the same value is set again.
     */
    var state: PaymentsWebViewState = PaymentsWebViewState.InitialState
        set(value) {
            field = value
            delegate?.get()?.updateState(value)
        }

    private fun goToCompletionState(completed: Boolean){
        // Uses the model stored by init; before init it is null.
        state = PaymentsWebViewState.GoToCompletionState(transferableModel, completed)
    }

    private fun showGeneralErrorState(){
        state = PaymentsWebViewState.ErrorState(KmmErrorWrapperModel())
    }

    private fun showWebView(paymentUrl: String, successUrl: String, failureUrl: String){
        if(paymentUrl.isNotEmpty() && successUrl.isNotEmpty() && failureUrl.isNotEmpty()){
            state = PaymentsWebViewState.OpenWebViewState(paymentUrl, successUrl, failureUrl)
        } else {
            showGeneralErrorState()
        }
    }

    override fun init(transferableModel: KmmPaymentsTransferableModel?) {
        this.transferableModel = transferableModel
        // A null model or a missing URL becomes an empty string, which showWebView turns into the
        // error state.
        showWebView(paymentUrl = transferableModel?.paymentUrl ?: "",
        successUrl = transferableModel?.successRedirectUrl ?: "",
        failureUrl = transferableModel?.failureRedirectUrl ?: "")
    }

    override fun paymentFinished(completed: Boolean) {
        goToCompletionState(completed)
    }
}
