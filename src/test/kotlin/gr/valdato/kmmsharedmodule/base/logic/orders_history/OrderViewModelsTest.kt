/*
 * Tests the order history and cancel-order view models on orders placed through
 * Shoppers.placeOrder. The history test places two orders, waits for a data state holding all
 * three suborders, and checks their order, a suborder's relevant actions and a tab switch. The
 * cancel test shows a suborder, requires a chosen reason before cancelling, and confirms the
 * status on the server. setUp gives each test a fresh shopper with a delivery address.
 */
package gr.valdato.kmmsharedmodule.base.logic.orders_history

import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp.await
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIRelevantActionEnum
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetSpecificUserOrderResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.OrderStatusEnum
import gr.valdato.kmmsharedmodule.base.communication.repositories.orderHistory.OrderHistoryRepository
import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import gr.valdato.kmmsharedmodule.base.logic.States
import gr.valdato.kmmsharedmodule.base.logic.cancelOrder.CancelOrderState
import gr.valdato.kmmsharedmodule.base.logic.cancelOrder.CancelOrderViewModel
import gr.valdato.kmmsharedmodule.base.logic.cancelOrder.ICancelOrderViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

/** The order history and cancel-order screens' rules, on orders placed on the local servers. */
@RunWith(RobolectricTestRunner::class)
class OrderViewModelsTest {
    @Before
    fun setUp() {
        Shoppers.start()
        Shoppers.newShopper()
        Shoppers.addAddress()
    }

    @Test
    fun historyGathersAllPagesOfSubordersAndOffersCancelForSubmittedOnes() {
        val first = Shoppers.placeOrder("500701")
        // This order's two products come back as two suborders, numbered -1 and -2 after the order
        // id.
        val second = Shoppers.placeOrder("500501", "500701")
        val states = States<OrderHistoryState>()
        val screen = object : IOrderHistoryViewModel {
            override fun updateOrderHistoryState(state: OrderHistoryState) = states.add(state)
        }
        val history = OrderHistoryViewModel(WeakReference(screen))
        history.init()
        // The predicate skips data states that don't yet hold all three running suborders, so the
        // wait passes only once every page is gathered.
        val shown = states.await<OrderHistoryState.DataState> {
            it is OrderHistoryState.DataState && it.orderModel.runningOrders.size == 3
        }.orderModel
        // Newest order first, with its suborders in number order.
        assertEquals(listOf(second, second, first), shown.runningOrders.map { it.mainOrderNumber })
        assertEquals(listOf("$second-1", "$second-2", "$first-1"), shown.runningOrders.map { it.orderNumber })
        assertTrue(shown.completedOrders.isEmpty())
        // The list holds the unit price as an unformatted decimal, while the cancel screen below
        // shows 14,50.
        assertEquals("14.5", shown.runningOrders.last().products.single().productSingularPrice)

        // The list already holds the suborder's products: expanding fetches nothing.
        history.orderExpandTapped(first, "$first-1")
        // Checked without running the looper.
        assertTrue(states.rest().isEmpty())

        history.relevantActionsTapped(first, "$first-1")
        val actions = states.await<OrderHistoryState.RelevantActionsTappedState>().bottomSheetItems
        // A submitted suborder offers cancelling first, then a return request, a problem report
        // and contacting the store.
        assertEquals(
            listOf(KmmUIRelevantActionEnum.CancelOrder, KmmUIRelevantActionEnum.ReturnRequest, KmmUIRelevantActionEnum.ProblemReport, KmmUIRelevantActionEnum.ContactStore),
            actions.map { it.action },
        )
        assertEquals("$first-1", actions.first().orderResponse!!.id)
        // An unknown suborder id gives ErrorState.
        history.relevantActionsTapped(first, "unknown")
        states.await<OrderHistoryState.ErrorState>()

        // The completed tab is shown, and left before its orders arrive: the running tab's order
        // still has its actions.
        history.setOrderStatusShown(1)
        history.setOrderStatusShown(0)
        // Switching back brings a loading state and then two data states before the test goes on.
        states.await<OrderHistoryState.LoadingState>()
        states.await<OrderHistoryState.DataState>()
        states.await<OrderHistoryState.DataState>()
        history.relevantActionsTapped(first, "$first-1")
        states.await<OrderHistoryState.RelevantActionsTappedState>()
    }

    @Test
    fun cancellingNeedsAReasonAndCancelsTheSuborder() {
        val order = Shoppers.placeOrder("500701")
        val suborder = await<KmmGetSpecificUserOrderResponse> { done, failed -> OrderHistoryRepository().getSpecificOrder("$order-1", done, failed) }
        val states = States<CancelOrderState>()
        val screen = object : ICancelOrderViewModel {
            override fun updateCancelOrderState(state: CancelOrderState) = states.add(state)
        }
        val cancel = CancelOrderViewModel(WeakReference(screen))
        // Takes the main order id and the suborder fetched from the server.
        cancel.init(order, suborder)
        val shown = states.await<CancelOrderState.DataState>().orderModel!!
        assertEquals("$order-1", shown.orderNumber)
        assertEquals("14,50", shown.subtotal)
        // Loading goes on and then off, both after the data is shown.
        assertEquals(listOf(true, false), listOf(states.await<CancelOrderState.LoadingState>().loading, states.await<CancelOrderState.LoadingState>().loading))

        cancel.showCancelReasonsBottomsheet()
        val reasons = states.await<CancelOrderState.ShowCancelReasonsBottomsheetState>().bottomSheetItems
        assertEquals(4, reasons.size)
        // Free text alone is not enough: with no reason selected, submitting fails with 1019.
        cancel.submitCancelOrderRequest("χωρίς λόγο")
        assertEquals(1019, states.await<CancelOrderState.ErrorState>().error.getMainErrorCode())

        cancel.selectedCancelReason(reasons[1])
        assertEquals(reasons[1], states.await<CancelOrderState.ReasonSelectedState>().selectedReason)
        // Once a reason is selected, no free text is needed.
        cancel.submitCancelOrderRequest(null)
        states.await<CancelOrderState.CanceledOrderSuccessful>()
        val after = await<KmmGetSpecificUserOrderResponse> { done, failed -> OrderHistoryRepository().getSpecificOrder("$order-1", done, failed) }
        assertEquals(OrderStatusEnum.Cancelled, after.status)

        // Cancelling the same suborder a second time fails with 1020.
        cancel.submitCancelOrderRequest(null)
        assertEquals(1020, states.await<CancelOrderState.ErrorState>().error.getMainErrorCode())
    }
}
