/*
 * States the order history screen can be in: initial, loading, loaded order data, an error, and
 * the list of actions offered for a tapped suborder.
 */
package gr.valdato.kmmsharedmodule.base.logic.orders_history

import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIOrderHistoryDataModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIReleventActionsModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import java.util.ArrayList

sealed class OrderHistoryState {

    object InitialState: OrderHistoryState()

    object LoadingState: OrderHistoryState()

    data class DataState(
        val orderModel : KmmUIOrderHistoryDataModel
    ): OrderHistoryState()

    data class ErrorState(
        val error: KmmErrorWrapperModel
    ): OrderHistoryState()

    data class RelevantActionsTappedState(
        val bottomSheetItems: ArrayList<KmmUIReleventActionsModel>
    ) : OrderHistoryState()
}
