/*
 * States a payment-type chooser can show: Initial, Loading and Error objects without data, Data
 * and RefreshUI states that carry payment choice lists, and a close state with an optional id.
 */
package gr.valdato.kmmsharedmodule.base.logic.choosePaymentType

import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmUIPaymentSelectableModel

sealed class ChangePaymentTypeState {
    object InitialState : ChangePaymentTypeState()
    object LoadingState : ChangePaymentTypeState()
    data class CloseState(val id: String?) : ChangePaymentTypeState()
    data class DataState(val paymentChoices: ArrayList<KmmUIPaymentSelectableModel>) : ChangePaymentTypeState()
    object ErrorState : ChangePaymentTypeState()
    data class RefreshUIState(val paymentChoices: ArrayList<KmmUIPaymentSelectableModel>) : ChangePaymentTypeState()
}
