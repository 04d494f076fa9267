/*
 * States of the payment web view: idle, loading, an open page with its payment and redirect URLs,
 * an error, and a completion carrying the stored model and whether payment succeeded.
 */
package gr.valdato.kmmsharedmodule.base.logic.payments

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel

sealed class PaymentsWebViewState {

    object InitialState: PaymentsWebViewState()
    object LoadingState: PaymentsWebViewState()

    data class OpenWebViewState(
        var url: String,
        var successUrl: String,
        var failureUrl: String
    ): PaymentsWebViewState()

    data class ErrorState(
        val data: KmmErrorWrapperModel
    ) : PaymentsWebViewState()

    data class GoToCompletionState(
        var transferableModel: KmmPaymentsTransferableModel?,
        var successful: Boolean
    ): PaymentsWebViewState()
}
