/*
 * Callbacks a listener implements to react when an order is selected, cancelled or updated.
 */
package app.fragments2

import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIOrderModel

interface OrderActionListener {
    fun onOrderSelected(order: KmmUIOrderModel)
    fun onOrderCancelled(order: KmmUIOrderModel)
    fun onOrderUpdated(order: KmmUIOrderModel)
}
