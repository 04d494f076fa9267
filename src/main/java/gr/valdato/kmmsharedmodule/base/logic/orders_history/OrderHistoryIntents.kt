/*
 * User actions the order history view model handles: loading, expanding an order, refreshing,
 * opening a suborder's actions, and switching between running and completed tabs.
 */
package gr.valdato.kmmsharedmodule.base.logic.orders_history

import core.BaseIntents

interface OrderHistoryIntents: BaseIntents {
    fun init(random: Int = 0)
    override fun onDestroy()
    fun orderExpandTapped(mainOrderId: String, orderId: String)
    fun refreshRequested()
    fun relevantActionsTapped(mainOrderId: String, orderId: String)
    fun setOrderStatusShown(isFinished: Int)
}
