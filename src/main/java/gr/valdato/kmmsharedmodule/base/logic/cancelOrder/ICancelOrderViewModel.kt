/*
 * Receives every state the cancel-order view model assigns, through its weakly held delegate.
 */
package gr.valdato.kmmsharedmodule.base.logic.cancelOrder

interface ICancelOrderViewModel {

    fun updateCancelOrderState(state: CancelOrderState)

}
