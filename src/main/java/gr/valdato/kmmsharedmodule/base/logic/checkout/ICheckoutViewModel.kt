/*
 * Callback through which a checkout view receives each new CheckoutState.
 */
package gr.valdato.kmmsharedmodule.base.logic.checkout

interface ICheckoutViewModel {
    fun updateCheckoutViewState(state: CheckoutState)
}
