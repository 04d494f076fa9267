/*
 * Defines the callback that receives each new payment-selection state.
 */
package gr.valdato.kmmsharedmodule.base.logic.choosePaymentType

interface IChangePaymentViewModel {
    fun updatePaymentState(state: ChangePaymentTypeState)
}
