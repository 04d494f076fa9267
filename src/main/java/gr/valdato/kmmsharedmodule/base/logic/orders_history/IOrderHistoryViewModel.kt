/*
 * Callback the order history view model uses to push each new state to its view.
 */
package gr.valdato.kmmsharedmodule.base.logic.orders_history

interface IOrderHistoryViewModel {
    fun updateOrderHistoryState(state: OrderHistoryState)
}
