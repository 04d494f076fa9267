/*
 * Lists the services of one consent category, one row from tr_item_tracker per CookieService,
 * filling four text views from the service's name, receiver, duration and admin label. The rows
 * have no click handling and the list is only read, never changed.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import consent.CookieService
import gr.shopflix.mobileApp.R

/**
 * The services of one consent category, one row each with the service's name, receiver, duration
 * and administrator.
 */
class TrackerAdapter(
    context: Context?,
    private val services: List<CookieService>
) : RecyclerView.Adapter<TrackerAdapter.TrackerViewHolder>() {

    override fun getItemCount(): Int = services.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackerViewHolder =
        TrackerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tr_item_tracker, parent, false))

    override fun onBindViewHolder(holder: TrackerViewHolder, position: Int) {
        val service = services[position]
        holder.name.text = service.getName()
        holder.receiver.text = service.getReceiver()
        holder.duration.text = service.getDuration()
        holder.admin.text = service.getAdminLabel()
    }

    /**
     * The four views are looked up once when the holder is created and reused on every rebind.
     */
    class TrackerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.trackerName)
        val receiver: TextView = itemView.findViewById(R.id.trackerReceiver)
        val duration: TextView = itemView.findViewById(R.id.trackerDuration)
        val admin: TextView = itemView.findViewById(R.id.trackerAdmin)
    }
}
