/*
 * Shows delivery entries in a RecyclerView, one row per KmmUIDeliveryInfoModel in datalist.
 * onBindViewHolder works out whether the list holds exactly one delivery and whether the row is
 * the last one, and hands both flags to DeliveryViewHolder.bind. bind uses them to show or hide
 * the title, the shop info and the separator.
 */
package app.productlist

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.fragments.formatEstimatedDates
import com.valdato.radsystem.atoms.text.RADBaseTextView
import gr.valdato.MVI_Base_Android.helpers.show
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIDeliveryInfoModel
import gr.shopflix.mobileApp.R

/**
 * Adapter for displaying delivery item array with their details.
 *
 * @param datalist List of `KmmUIDeliveryInfoModel` items to be displayed.
 */

class DeliveryAdapter(var datalist: ArrayList<KmmUIDeliveryInfoModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Returns number of items in the adapter.
     */
    override fun getItemCount(): Int {
        // The row count is read from datalist each time it is asked, so it follows whatever list
        // the public var currently holds.
        return datalist.count()
    }

    /**
     * Binds data to the ViewHolder at a given position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem: KmmUIDeliveryInfoModel = datalist[position]
        // onCreateViewHolder only ever builds DeliveryViewHolder, so this check always passes for
        // holders made by this adapter.
        if (holder is DeliveryViewHolder) {
            // For example, with three items, position 2 gets singleDelivery false and isLastItem
            // true, so its separator gets show(false). With one item, both flags are true.
            holder.bind(currentItem, itemCount == 1, position == itemCount - 1)
        }
    }

    /**
     * Creates a new ViewHolder for a delivery item.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val vg: LayoutInflater =
            parent.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because RecyclerView adds the row to the parent itself, while
        // parent still supplies the layout params.
        val v: View = vg.inflate(
            R.layout.list_item_shipping_delivery,
            parent,
            false
        )
        return DeliveryViewHolder(v)
    }

    /**
     * ViewHolder for a delivery item, it allows binding data to the UI.
     */
    class DeliveryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The views are looked up once per holder and reused every time it is rebound.
         */
        private val titleView: RADBaseTextView = itemView.findViewById<RADBaseTextView>(R.id.deliveryTitle)
        private val shopInfoView: RADBaseTextView = itemView.findViewById<RADBaseTextView>(R.id.shopInfo)
        private val dateView: RADBaseTextView = itemView.findViewById<RADBaseTextView>(R.id.dateInfo)
        private val productsView: RADBaseTextView = itemView.findViewById<RADBaseTextView>(R.id.productsInfo)
        private val shopInfoLayout: View = itemView.findViewById<View>(R.id.shopInfoLayout)
        private val separatorView: View = itemView.findViewById<View>(R.id.separator)

        @SuppressLint("SetTextI18n")
        fun bind(item: KmmUIDeliveryInfoModel, singleDelivery: Boolean, isLastItem: Boolean) {
            // show receives false when the list has a single delivery, so the title and shop info
            // depend on there being more than one delivery.
            titleView.show(!singleDelivery)
            shopInfoLayout.show(!singleDelivery)
            separatorView.show(!isLastItem)
            titleView.text = item.title
            shopInfoView.text = item.shopInfo
            // A null dateInfo becomes an empty string, wrapped in a one-item list so that the list
            // extension formatEstimatedDates can be applied.
            val date = mutableListOf(item.dateInfo ?: "")
            val resolvedContext = itemView.context
            // The row's own context is used for formatting.
            dateView.text = date.formatEstimatedDates(resolvedContext)
            productsView.text = item.productsInfo
        }

    }

}
