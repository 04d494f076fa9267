/*
 * Serializable holder splitting orders into running and completed mutable lists, plus an optional
 * order to scroll to.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

import kotlinx.serialization.Serializable

@Serializable
class KmmUIOrderHistoryDataModel {

    var runningOrders: MutableList<KmmUIOrderModel> = ArrayList()
    var completedOrders: MutableList<KmmUIOrderModel> = ArrayList()
    /**
     * Stays null unless a caller assigns an order.
     */
    var scrollToOrder: KmmUIOrderModel? = null
}
