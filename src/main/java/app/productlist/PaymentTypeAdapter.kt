package app.productlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import app.fragments.ItemActionListener

import gr.valdato.MVI_Base_Android.adapters.viewHolders.PaymentTypeExpandView
import gr.valdato.MVI_Base_Android.helpers.setAllMargin
import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmUIPaymentSelectableModel
import gr.shopflix.mobileApp.R

/**
 * A simple adapter class to ease list implementation
 */
class PaymentTypeAdapter(
    var items: ArrayList<Any>,
    var listener: ItemActionListener
) :
    RecyclerView.Adapter<PaymentTypeAdapter.PaymentViewHolder>() {

    inner class PaymentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * These are nullable because the header and option layouts share this holder, and the
         * header layout may lack these ids.
         */
        val parentCard: CardView? = view.findViewById(R.id.parentView)
        val paymentTypeView: PaymentTypeExpandView? = view.findViewById(R.id.paymentTypeView)
        val baseCard: CardView? = view.findViewById(R.id.base_card_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        // 2 = payment option, anything else = header
        if (viewType == 2) {
            val view: View =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_payment_type_adapter_layout, parent, false)
            return PaymentViewHolder(view)
        } else {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.item_payment_change_header, parent, false)
            return PaymentViewHolder(view)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Options get type 2 and everything else gets type 1, which onCreateViewHolder inflates with
     * the header layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        if (item is KmmUIPaymentSelectableModel) {
            return 2
        }
        return 1
    }

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        // Header rows bind nothing; only payment options receive data and the listener.
        when (val item = items[position]) {
            is KmmUIPaymentSelectableModel -> {
                holder.paymentTypeView?.setData(item)
                holder.paymentTypeView?.setListener(listener)
                holder.baseCard?.setAllMargin(0)
            }
        }
    }

    /**
     * If any option's type, title or subtitle differs, the whole list is replaced. Otherwise only
     * rows whose selection or expansion changed are updated in place. The in-place path runs only
     * when both lists have the same length and each new option sits where an old option did.
     */
    fun updateItems(newDataList: ArrayList<Any>) {
        // Check whether the payment options themselves (type, title, subtitle) changed

        if (!hasSameContents(newDataList)) {
            // If items changed, replace the whole list
            items.clear()
            // This mutates the list passed to the constructor, so every holder of that reference
            // sees the new contents.
            items.addAll(newDataList)
            notifyDataSetChanged()
        } else {
            newDataList.forEachIndexed { index, item ->
                when (item) {
                    is KmmUIPaymentSelectableModel -> {
                        if (!isSameState(
                                item,
                                items[index] as KmmUIPaymentSelectableModel
                            )
                        ) {
                            items[index] = item
                            notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }

    /**
     * A different length, or a new option where the old entry is not an option, counts as a
     * change. Otherwise only positions where both entries are options are compared.
     */
    private fun hasSameContents(newDataList: ArrayList<Any>): Boolean {
        if (newDataList.size != items.size) {
            return false
        }
        newDataList.forEachIndexed { index, model ->
            when (model) {
                is KmmUIPaymentSelectableModel -> {
                    val oldItem = items[index]
                    when (oldItem) {
                        is KmmUIPaymentSelectableModel -> {
                            if (model.paymentType != oldItem.paymentType) {
                                return false
                            }
                            if (model.title != oldItem.title) {
                                return false
                            }
                            if (model.subTitle != oldItem.subTitle) {
                                return false
                            }
                        }
                        else -> return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Only selected and isExpanded are compared, so other field changes never trigger a row
     * refresh.
     */
    fun isSameState(
        newModel: KmmUIPaymentSelectableModel,
        oldModel: KmmUIPaymentSelectableModel
    ): Boolean {
        if (newModel.selected != oldModel.selected) {
            return false
        }
        if (newModel.isExpanded != oldModel.isExpanded) {
            return false
        }
        return true
    }

    companion object {
        const val MAX_ITEM_TYPES = 8
    }
}
