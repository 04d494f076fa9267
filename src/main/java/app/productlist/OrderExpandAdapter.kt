/*
 * Shows orders in a RecyclerView, one inflated order layout per row, handing each row's
 * OrderExpandView the order data and the shared action listener. On every bind the order's
 * isExpanded flag picks the expanded or collapsed presentation, so expansion state comes from the
 * model rather than from a recycled view. Rows whose order has a payment in progress are marked
 * non-recyclable before they are shown.
 */
package app.productlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.fragments2.OrderActionListener
import gr.valdato.MVI_Base_Android.adapters.viewHolders.OrderExpandView
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIOrderModel
import gr.shopflix.mobileApp.R

class OrderExpandAdapter(
    list: List<KmmUIOrderModel>,
    private var listener: OrderActionListener?
) : RecyclerView.Adapter<OrderExpandAdapter.OrderExpandViewHolder>() {

    private var orders: List<KmmUIOrderModel> = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderExpandViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_order_adapter_layout, parent, false)
        return OrderExpandViewHolder(view)
    }

    override fun onBindViewHolder(holder: OrderExpandViewHolder, position: Int) {
        val order: KmmUIOrderModel = orders[position]

        holder.orderExpandView.setData(order)

        holder.orderExpandView.listener = listener

        if (order.isPaymentInProgress()) {
            holder.setIsRecyclable(false)
        }

        if (order.isExpanded) {
            holder.orderExpandView.showExpandedView()
        } else {
            // The payment-in-progress flag also reaches the collapsed view, so that one state
            // controls both recycling and how the collapsed row is drawn.
            holder.orderExpandView.showCollapsedView(order.isPaymentInProgress())
        }
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    inner class OrderExpandViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val orderExpandView: OrderExpandView = view.findViewById(R.id.orderExpandView)
    }
}
