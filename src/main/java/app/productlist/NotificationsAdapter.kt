/*
 * Holds notification rows that callers append with addItems and drop with clear; each change is
 * followed by the matching RecyclerView notification. onBindViewHolder copies the title and
 * description from the row's notification model, and a null model shows empty text. A tap passes
 * the bound model, possibly null, and the row's current position to the listener.
 */
package app.productlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gr.valdato.MVI_Base_Android.models.domainModels.NotificationsUIModel
import gr.shopflix.mobileApp.R
import ui.contract.ItemClickListener

/**
 * The notification history rows; a tap hands the row's NotificationModel to the listener.
 */
class NotificationsAdapter(private val listener: ItemClickListener<Any?>) :
    RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder>() {

    class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val description: TextView = view.findViewById(R.id.description)
    }

    private val items = mutableListOf<NotificationsUIModel>()

    fun addItems(newItems: List<NotificationsUIModel>) {
        // Example: with 20 rows and 10 new ones, start is 20 and rows 20 to 29 are announced as
        // inserted; an empty list announces none.
        val start = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(start, newItems.size)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = NotificationViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)
    )

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val notification = items[position].notificationModel
        holder.title.text = notification?.title
        holder.description.text = notification?.description
        // The position is read when the row is tapped, not taken at bind time, so it can be
        // RecyclerView.NO_POSITION if the row is leaving the list.
        holder.itemView.setOnClickListener { listener.onItemSelect(notification, holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = items.size
}
