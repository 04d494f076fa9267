/*
 * Drives the cancel-order screen. Init turns the fetched order into a UI model, publishes it, then
 * loads cancellation reasons from the repository while showing loading. Every assignment to state
 * is pushed to the weakly held delegate, so the UI sees each step in order. The user then opens
 * the reason sheet, picks a reason, which is kept in selectedReason, and submits with optional
 * notes. Init must run before the other intents, since they read the order data and the reasons
 * list it fills.
 */
package gr.valdato.kmmsharedmodule.base.logic.cancelOrder

import core.BaseViewModel
import formatting.toDisplayString
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiCancelOrderRequest
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIOrderModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIProductModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.GetUserOrderModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCancelOrderReason
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetSpecificUserOrderResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.orderHistory.OrderHistoryRepository
import gr.valdato.kmmsharedmodule.base.logic.checkout.formatCost
import java.lang.ref.WeakReference

private const val ZERO_DOUBLE: Double = 0.0

class CancelOrderViewModel(
    override var delegate: WeakReference<ICancelOrderViewModel>?,
    private val repository: OrderHistoryRepository = OrderHistoryRepository()
) : BaseViewModel<ICancelOrderViewModel>(), CancelOrderIntents {

    /**
     * The setter forwards each value to the delegate, so back-to-back assignments each reach the
     * UI: init emits DataState and then LoadingState(true). If the delegate is null or already
     * collected, the state still changes but no one is notified.
     */
    var state: CancelOrderState = CancelOrderState.InitialState
        set(value) {
            field = value
            delegate?.get()?.updateCancelOrderState(value)
        }

    private var data : KmmUIOrderModel? = null
    private var selectedReason : KmmCancelOrderReason? = null

    /**
     * Filled by init's completion callback and passed as-is to the bottom-sheet state.
     */
    private var reasonsList = ArrayList<KmmCancelOrderReason>()

    override fun init(
        mainOrderId: String,
        orderResponse: KmmGetSpecificUserOrderResponse,
    ) {
        val getUserOrderModel = transformToSpecificOrderModel(orderResponse)

        // Kept so that submitting can read the order number from it.
        data = getUserOrderModel

        //set the data state
        state = CancelOrderState.DataState(data)
        //set loading
        state = CancelOrderState.LoadingState( loading = true)

        // On success each returned reason is appended, and loading stops even when the list is
        // null. On error, ErrorState follows LoadingState(true) with no LoadingState(false) in
        // between.
        repository.getCancelReasonsList(completionBlock = { response ->
            response.reasonsList?.let {
                for(t in it) reasonsList.add(t)
            }

            //stop loading
            state = CancelOrderState.LoadingState( loading = false)
        }, errorBlock = {
            //show error
            state = CancelOrderState.ErrorState(error = it)
        })
    }

    /**
     * Show the cancel reasons on a bottom sheet
     */
    override fun showCancelReasonsBottomsheet() {
        // If the reasons request has not completed yet, the sheet receives an empty list.
        state = CancelOrderState.ShowCancelReasonsBottomsheetState(bottomSheetItems = reasonsList)
    }

    /**
     * Selected a reason from the bottom sheet list, keep a local reference of the reason and update it on the UI
     */
    override fun selectedCancelReason(withReason: KmmCancelOrderReason) {
        selectedReason = withReason
        state = CancelOrderState.ReasonSelectedState(withReason)
    }

    /**
     * Submit a cancelation request
     */
    override fun submitCancelOrderRequest(withNotes: String?) {
        //set loading
        state = CancelOrderState.LoadingState( loading = true)

        val body = KmmApiCancelOrderRequest().apply {
            notes = withNotes
            // With no reason selected yet, reasonId stays null.
            reasonId = selectedReason?.id?.toLong()
        }

        // The order number comes from the response's id, copied in by
        // transformToSpecificOrderModel. Either outcome replaces the loading state directly.
        repository.cancelOrder(data?.orderNumber.toString(), body, completionBlock = {
            state = CancelOrderState.CanceledOrderSuccessful
        }, errorBlock = {
            state = CancelOrderState.ErrorState(error = it)
        })
    }

    private fun formatShippingCost(shippingCost: Double?): String? {
        return if (shippingCost != null && shippingCost > ZERO_DOUBLE) {
            shippingCost.formatCost()
        } else {
            null
        }
    }

    private fun setExtraCost(orderModel: KmmUIOrderModel, codCost: Double?, pay4Cost: Double?) {
        if (codCost != null && codCost > ZERO_DOUBLE) {
            orderModel.extraCost = codCost.formatCost()
        } else if (pay4Cost != null && pay4Cost > ZERO_DOUBLE) {
            orderModel.extraCost = pay4Cost.formatCost()
        }
    }

    private fun transformToSpecificOrderModel(orderResponse: KmmGetSpecificUserOrderResponse): KmmUIOrderModel {
        return KmmUIOrderModel().apply {
            // When the subtotal's display string is null, the cost's display string is used
            // instead, so subtotal and orderPrice then show the same value.
            subtotal = orderResponse.subtotal.toDisplayString() ?: orderResponse.cost.toDisplayString()
            orderPrice = orderResponse.cost.toDisplayString()
            mainOrderNumber = orderResponse.mainOrderId
            orderNumber = orderResponse.id
        }
    }

    private fun transformUIProductModel(mainOrder: GetUserOrderModel): ArrayList<KmmUIProductModel> {
        return ArrayList()
    }
}
