/*
 * Callback through which the payment web view model pushes each state.
 */
package gr.valdato.kmmsharedmodule.base.logic.payments

interface IPaymentsWebViewViewModel {
    fun updateState(state: PaymentsWebViewState)
}
