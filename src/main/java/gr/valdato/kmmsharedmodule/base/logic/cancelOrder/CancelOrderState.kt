/*
 * Lists the states the cancel-order view model sends to its delegate, from initial and loading
 * through order data, the reason sheet and the chosen reason, to success or error.
 */
package gr.valdato.kmmsharedmodule.base.logic.cancelOrder

import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIOrderModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCancelOrderReason
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel

sealed class CancelOrderState {

    object InitialState : CancelOrderState()

    /**
     * Loading carries a flag, so starting and stopping loading are both this state, with true or
     * false.
     */
    data class LoadingState(val loading: Boolean) : CancelOrderState()

    data class DataState(val orderModel: KmmUIOrderModel?) : CancelOrderState()

    data class ShowCancelReasonsBottomsheetState(val bottomSheetItems: ArrayList<KmmCancelOrderReason>) : CancelOrderState()

    data class ReasonSelectedState(val selectedReason: KmmCancelOrderReason?) : CancelOrderState()

    object CanceledOrderSuccessful : CancelOrderState()

    data class ErrorState(val error: KmmErrorWrapperModel) : CancelOrderState()

}
