package app.search.ui

import app.fragments2.OrderActionListener
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIOrderModel

/**
 * Base of the orders tabs (running and completed): the list a tab shows, the listener its rows
 * report to, and the expanded state a row keeps when the list is replaced.
 */
open class OrdersFragment : BaseFragment() {

    var orders: List<KmmUIOrderModel>? = null

    var ordersAdapter: OrderActionListener? = null

    /**
     * Called before orders is replaced: an order of the new list that is also in the current one
     * (same order number) keeps the current one's expanded state.
     */
    fun updateOrdersExpandedState(newOrders: List<KmmUIOrderModel>?) {
        val current = orders ?: return
        newOrders?.forEach { order ->
            current.firstOrNull { it.orderNumber == order.orderNumber }?.let { order.isExpanded = it.isExpanded }
        }
    }
}
