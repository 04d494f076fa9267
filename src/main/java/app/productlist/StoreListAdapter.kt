/*
 * Shows StoreModel entries in a RecyclerView, one row per store with a title and an address line,
 * and hands a tapped store to the supplied ItemClickListener. The list starts as the constructor
 * argument and setItems can replace it. onCreateViewHolder inflates each row into a
 * StoreViewHolder, and onBindViewHolder fills it through bindStore, which also attaches a click
 * listener that drops repeat taps.
 */
package app.productlist

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gr.valdato.MVI_Base_Android.utilities.StringUtils
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.StoreModel
import gr.shopflix.mobileApp.R
import ui.contract.ItemClickListener

class StoreListAdapter(dataList: List<StoreModel>?,
                       val context: Context,
                       val listener: ItemClickListener<Any>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Looks up the two TextViews once, when the row is inflated, so binding does not search the
     * view tree again.
     */
    class StoreViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var title: TextView = convertView.findViewById(R.id.title)
        var description: TextView = convertView.findViewById(R.id.description)
    }

    private var items: List<StoreModel>? = dataList

    private fun bindStore(storeModel: StoreModel, holder: StoreViewHolder) {
        // The distance is appended only when it is neither null nor exactly 0f; for example 0f
        // gives just the store name, while 1.5f goes through the store_and_distance format.
        if (storeModel.distance != null && storeModel.distance != 0f) {
            holder.title.text = context?.getString(
                R.string.store_and_distance,
                storeModel.name,
                storeModel.distance?.let { StringUtils.getFormatedDistance(it) }
            )
        } else {
            holder.title.text = storeModel.name
        }
        holder.description.text = storeModel.address

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Ignore repeated clicks for 400 ms
                if (!holder.itemView.isEnabled) return
                val enabled = holder.itemView.isEnabled
                // The row stays disabled until the posted runnable restores it, so a tap at 0 ms
                // fires, one at 200 ms returns early and one at 450 ms fires again.
                holder.itemView.isEnabled = false
                Handler().postDelayed(Runnable { holder.itemView.isEnabled = enabled }, 400L)
                listener.onItemSelect(storeModel)
            }
        })

    }

    fun setItems(list: List<StoreModel>?) {
        this.items = list
        // Every row is redrawn because the whole list reference is replaced; passing null leaves
        // zero rows.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items?.get(position)?.let {
            // The cast holds because onCreateViewHolder only ever creates StoreViewHolder,
            // whatever the view type.
            bindStore(it, holder as StoreViewHolder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vi =
            context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = vi.inflate(R.layout.list_item_store_list, parent, false)
        return StoreViewHolder(view)
    }
}
