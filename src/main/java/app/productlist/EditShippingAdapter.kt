/*
 * Shows a RecyclerView list that mixes title, subtitle, String header and delivery option rows,
 * picking a layout and holder for each row type. updateData compares a new list with the current
 * one. If every position keeps the same kind and identity, only the changed delivery rows are
 * replaced and rebound; otherwise the whole list is swapped. Each delivery row fills a card from
 * its model, builds a nested list of its deliveries and wires three tap listeners. Those listeners
 * ignore repeat taps for 400 ms and report selection, filter and clear actions to the SearchView2
 * listener.
 */
package app.productlist

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragments.formatEstimatedDates
import com.valdato.radsystem.atoms.RADRadioButton
import com.valdato.radsystem.atoms.text.RADBaseTextView
import decor.TopSpacingDecoration
import gr.valdato.MVI_Base_Android.customViews.ShippingHourTimeSelector
import gr.valdato.MVI_Base_Android.helpers.setAllMargin
import gr.valdato.MVI_Base_Android.helpers.show
import gr.valdato.MVI_Base_Android.helpers.showIfText
import gr.valdato.MVI_Base_Android.models.EditShippingSubtitleModel
import gr.valdato.MVI_Base_Android.models.EditShippingTitleModel
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIDeliverySelectableModel
import gr.shopflix.mobileApp.R
import ui.contract.SearchView2
import utils.DimensionUtils

/**
 * datalist is kept as given, not copied, and updateData edits it in place, so a caller holding the
 * same list instance sees every change.
 */
class EditShippingAdapter(
    var datalist: ArrayList<Any>,
    val listener: SearchView2<Any>?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return datalist.size
    }

    fun updateData(newDataList: ArrayList<Any>) {
        // Example: if only the second delivery option's selected flag flipped, the structure still
        // matches and only that position gets notifyItemChanged; a different list size goes to the
        // reset branch instead.
        if (areContentsSame(newDataList)) {
            // Same structure: only rebind the delivery options whose state changed
            for ((index, item) in newDataList.withIndex()) {
                if (item is KmmUIDeliverySelectableModel) {
                    // The cast holds because areContentsSame returns true only when the item at
                    // each position in both lists has the same type.
                    val prevItem = datalist[index]

                    if (!areDeliveriesEqual(item, prevItem as KmmUIDeliverySelectableModel)) {
                        datalist[index] = item
                        notifyItemChanged(index)
                    }
                }
            }

        } else {
            // Clearing and refilling keeps the same list instance, and notifyDataSetChanged then
            // rebinds every row.
            datalist.clear()
            datalist.addAll(newDataList)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns true only when both lists have the same size and each position holds the same kind
     * of row. Titles and subtitles must have equal text, and delivery options must share shipment
     * id, method key, delivery count and Saturday flag. Any other item type, including a String
     * header, returns false, so a list holding a header always takes the full reset path.
     */
    private fun areContentsSame(newDataList: ArrayList<Any>): Boolean {
        if (newDataList.size != datalist.size) {
            return false
        }
        newDataList.forEachIndexed { index, newItem ->
            when (newItem) {
                is EditShippingTitleModel -> {
                    val prevItem = datalist[index]
                    if (prevItem !is EditShippingTitleModel) {
                        return false
                    } else {
                        if (newItem.text != prevItem.text) {
                            return false
                        }
                    }
                }

                is EditShippingSubtitleModel -> {
                    val prevItem = datalist[index]
                    if (prevItem !is EditShippingSubtitleModel) {
                        return false
                    } else {
                        if (newItem.text != prevItem.text) {
                            return false
                        }
                    }
                }

                !is KmmUIDeliverySelectableModel -> {
                    return false
                }

                else -> {
                    val prevItem = datalist[index]
                    if (prevItem !is KmmUIDeliverySelectableModel) {
                        return false
                    } else {
                        if (newItem.getShipmentId() != prevItem.getShipmentId() || newItem.shipmentMethodKey != prevItem.shipmentMethodKey) {
                            return false
                        }

                        if (newItem.deliveries.size != prevItem.deliveries.size) {
                            return false
                        }

                        if (newItem.isSaturday != prevItem.isSaturday) {
                            return false
                        }

                        // Saturday options also need matching timeInfo counts on their first
                        // delivery. The new option's timeInfo must be non-null and hold exactly
                        // two entries.
                        if (newItem.isSaturday) {
                            val saturdayTimeInfos = newItem.deliveries.firstOrNull()?.timeInfo?.size
                            val prevItemTimeInfos = prevItem.deliveries.firstOrNull()?.timeInfo?.size
                            val itemTimeInfos = newItem.deliveries.firstOrNull()?.timeInfo

                            if (saturdayTimeInfos != prevItemTimeInfos) {
                                return false
                            }
                            if (itemTimeInfos == null) {
                                return false
                            }
                            if (itemTimeInfos.size != 2) {
                                return false
                            }
                        }
                    }
                }
            }
        }

        return true
    }

    /**
     * These numbers must match the cases in onCreateViewHolder: 0 is a title, 1 a subtitle, 3 a
     * String header, and 2 covers everything else, which is inflated as a delivery option.
     */
    override fun getItemViewType(position: Int): Int {
        val item = datalist[position]
        return when (item) {
            is EditShippingTitleModel -> 0
            is EditShippingSubtitleModel -> 1
            is String -> 3
            else -> 2
        }
    }

    /**
     * Each branch checks both the holder and the item type, so a mismatch or a HeaderViewHolder
     * binds nothing and leaves the inflated layout unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = datalist[position]
        if (holder is TitleViewHolder && item is EditShippingTitleModel) {
            holder.bind(item)
        } else if (holder is SubtitleViewHolder && item is EditShippingSubtitleModel) {
            holder.bind(item)
        } else if (holder is DeliverySelectableViewHolder && item is KmmUIDeliverySelectableModel) {
            holder.bind(item, listener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view: View = (parent.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.list_item_edit_shipping_title,
                    parent,
                    false
                )
                return TitleViewHolder(view)
            }

            1 -> {
                val view: View = (parent.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.list_item_edit_shipping_subtitle,
                    parent,
                    false
                )
                return SubtitleViewHolder(view)
            }

            3 -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_delivery_change_header, parent, false)
                return HeaderViewHolder(view)
            }

            else -> {
                val view: View = (parent.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.list_item_edit_shipping_option,
                    parent,
                    false
                )
                return DeliverySelectableViewHolder(view)
            }
        }
    }

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleText: RADBaseTextView = itemView.findViewById(R.id.title)

        fun bind(item: EditShippingTitleModel) {
            titleText.text = item.text
        }
    }

    /**
     * Header rows show only their static layout; no data is bound to them.
     */
    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)


    class SubtitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleText: RADBaseTextView = itemView.findViewById(R.id.title)

        fun bind(item: EditShippingSubtitleModel) {
            titleText.text = item.text
        }
    }


    class DeliverySelectableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val margin = DimensionUtils.scale(1f)
        private val cardView: CardView = itemView.findViewById(R.id.innerCardView)
        private val title: RADBaseTextView = itemView.findViewById(R.id.title)
        private val deliveryText: RADBaseTextView = itemView.findViewById(R.id.collapsedDeliveryText)
        private val dateText: RADBaseTextView = itemView.findViewById(R.id.collapsedDateText)
        private val extraCostText: RADBaseTextView = itemView.findViewById(R.id.collapsedExtraCostText)
        private val expandedExtraCostText: RADBaseTextView = itemView.findViewById(R.id.expandedExtraCostText)
        private val expandedSubtitleText: RADBaseTextView = itemView.findViewById(R.id.expandedSubtitleText)
        private val selector: RADRadioButton = itemView.findViewById(R.id.selector)
        private val collapsedView: View = itemView.findViewById(R.id.collapsedView)
        private val expandedView: View = itemView.findViewById(R.id.expandedView)
        private val innerDeliveries: RecyclerView = itemView.findViewById(R.id.innerDeliveries)
        private val arrow: View = itemView.findViewById(R.id.arrow)
        private val titleImage: ImageView = itemView.findViewById(R.id.titleImage)
        private val deliveryAtOnceLayout: View = itemView.findViewById(R.id.deliveryAtOnceLayout)
        private val deliveryAtOnceLearnMore: View = itemView.findViewById(R.id.deliveryAtOnceLearnMore)
        private val saturdayDeliveryLayout: View = itemView.findViewById(R.id.saturdayDeliveryLayout)
        private val chooseTimeLayout: ShippingHourTimeSelector = itemView.findViewById(R.id.chooseTimeLayout)

        /**
         * Every view and listener is set again on each call, because holders are recycled and must
         * not keep a previous item's state or model.
         */
        fun bind(
            item: KmmUIDeliverySelectableModel,
            listener: SearchView2<Any>?,
        ) {
            bindHeaderState(item)
            deliveryText.text = item.numberOfDeliveriesStr
            bindDateText(item)
            bindExtraCost(item)
            bindDeliveryAtOnce(item, listener)
            bindInnerDeliveries(item)

            deliveryAtOnceLayout.show(item.showShopflixAtOne)
            saturdayDeliveryLayout.show(item.isSaturday)
            // Click listeners disable their view for 400 ms to ignore repeated taps
            arrow.setOnClickListener(
                SelectClickListener(
                    arrow,
                    400L,
                    listener,
                    item
                )
            )

            // isChecked is set only from model.selected in bindHeaderState, so the checked state
            // follows the model on the next bind.
            selector.setOnClickListener(ShipmentClickListener(selector, 400L, item, listener))
        }

        private fun bindHeaderState(
            item: KmmUIDeliverySelectableModel,
        ) {
            // The scaled margin is applied to the card only for showShopflixAtOne items; all other
            // items get zero margin.
            if (item.showShopflixAtOne) {
                cardView.setAllMargin(margin)
            } else {
                cardView.setAllMargin(0)
            }

            // selected may be null, and only true checks the button.
            selector.isChecked = item.selected == true
            title.text = item.title
            // The arrow points at 90 degrees when expanded and 270 when collapsed.
            arrow.rotation = if (item.isExpanded) 90f else 270f
        }

        private fun bindInnerDeliveries(
            item: KmmUIDeliverySelectableModel,
        ) {
            // A new inner adapter over a copy of the deliveries list is built on every bind.
            val adapter = DeliveryAdapter(ArrayList(item.deliveries))
            innerDeliveries.adapter = adapter

            // The spacing decoration is added only while the count is not 1. The first bind adds
            // it, and later binds of the recycled view skip it so spacing does not pile up.
            if (innerDeliveries.itemDecorationCount != 1) {
                innerDeliveries.addItemDecoration(TopSpacingDecoration())
            }
            innerDeliveries.layoutManager = LinearLayoutManager(itemView.context)
        }

        private fun bindDeliveryAtOnce(
            item: KmmUIDeliverySelectableModel,
            listener: SearchView2<Any>?,
        ) {
            titleImage.show(item.showShopflixAtOne)
            val clickListener =
                ExpandClickListener(
                    deliveryAtOnceLearnMore,
                    400L,
                    listener
                )

            // The learn-more listener is replaced on every bind even though it carries no item
            // state.
            deliveryAtOnceLearnMore.setOnClickListener(clickListener)
        }

        private fun bindDateText(item: KmmUIDeliverySelectableModel) {
            val dates: MutableList<String> = mutableListOf()
            // A null dateInfo becomes an empty string, so every delivery keeps its position in the
            // list passed to formatEstimatedDates.
            item.deliveries.forEach { dates.add(it.dateInfo.orEmpty()) }
            dateText.text = dates.formatEstimatedDates(itemView.context)
        }

        private fun bindExtraCost(item: KmmUIDeliverySelectableModel) {
            extraCostText.showIfText(item.deliveries.firstOrNull()?.extraDeliveryCostInfo)
            expandedExtraCostText.text = item.deliveries.firstOrNull()?.extraDeliveryCostInfo

            // Example: when the row is expanded, the first delivery's cost text is non-empty and
            // showShopflixAtOne is false, the expanded cost is shown. Being collapsed, having an
            // empty or missing cost, or having showShopflixAtOne set hides it.
            val hasExtraCost = item.isExpanded && !item.deliveries.firstOrNull()?.extraDeliveryCostInfo.isNullOrEmpty() && !item.showShopflixAtOne
            expandedExtraCostText.show(hasExtraCost)

            expandedSubtitleText.text = item.subtitle

            // Exactly one of the collapsed and expanded sections is visible, chosen by isExpanded.
            collapsedView.show(!item.isExpanded)
            expandedView.show(item.isExpanded)
        }

        /**
         * Reports the chosen shipment through applyFilter with its shipment id, its method key and
         * an empty third argument. Nothing is sent when either the id or the key is null.
         */
        class ShipmentClickListener(
            private val target: View,
            private val delay: Long,
            private val model: KmmUIDeliverySelectableModel,
            private val listener: SearchView2<Any>?,
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                // A disabled target means a tap arrived within the last delay milliseconds, so
                // this tap is dropped. Example: taps at 0 ms and 250 ms with a 400 ms delay send
                // one call, and the view is enabled again at 400 ms.
                if (!target.isEnabled) return
                // This is always true after the early return, so the runnable re-enables the view.
                val mIsEnabledState = target.isEnabled
                target.isEnabled = false
                // Handler() uses the looper of the calling thread, which is the main thread for
                // click callbacks, so the runnable runs there.
                val handler = Handler()
                handler.postDelayed(EnableShipmentViewRunnable(target, mIsEnabledState), delay)

                val shipmentId = model.getShipmentId()
                if (shipmentId != null) {
                    val shipmentMethodKey = model.shipmentMethodKey
                    if (shipmentMethodKey != null) {
                        listener?.applyFilter(shipmentId, shipmentMethodKey, "")
                    }
                }

            }

            /**
             * Restores the saved enabled state once the delay has passed.
             */
            class EnableShipmentViewRunnable(
                private val view: View,
                private val enabled: Boolean,
            ) : Runnable {

                override fun run() {
                    view.isEnabled = enabled
                }
            }
        }

        /**
         * Tapping the learn-more view clears filters on the listener, with the same
         * disable-then-restore tap suppression as ShipmentClickListener.
         */
        class ExpandClickListener(
            private val target: View,
            private val delay: Long,
            private val listener: SearchView2<Any>?,
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same debounce as ShipmentClickListener: taps while the target is disabled are
                // ignored.
                if (!target.isEnabled) return
                val mIsEnabledState = target.isEnabled
                target.isEnabled = false
                val handler = Handler()
                handler.postDelayed(EnableToggleViewRunnable(target, mIsEnabledState), delay)

                listener?.clearFilters()
            }

            class EnableToggleViewRunnable(
                private val view: View,
                private val enabled: Boolean,
            ) : Runnable {

                override fun run() {
                    view.isEnabled = enabled
                }
            }
        }

        /**
         * Arrow taps pass the bound model to onItemSelect; the expanded state shown comes back
         * through the model's isExpanded on a later bind.
         */
        class SelectClickListener(
            private val target: View,
            private val delay: Long,
            private val listener: SearchView2<Any>?,
            private val model: KmmUIDeliverySelectableModel,
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same debounce as the other listeners, so a repeated arrow tap within the delay
                // sends no second onItemSelect.
                if (!target.isEnabled) return
                val mIsEnabledState = target.isEnabled
                target.isEnabled = false
                val handler = Handler()
                handler.postDelayed(EnableViewRunnable(target, mIsEnabledState), delay)
                listener?.onItemSelect(model)
            }

            /**
             * Restores the arrow's saved enabled state after the delay.
             */
            class EnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {

                override fun run() {
                    view.isEnabled = enabled
                }
            }
        }
    }
}
