/*
 * Backs a single-choice list of products for comparison, where each row shows the product's last
 * image, its name and a radio button. Selection state lives in a parallel list of ProductSelection
 * wrappers, built once in the constructor with the first product pre-selected. A row tap updates
 * that state, redraws only the rows whose flag changed, and then reports the tapped product to the
 * listener. Views are inflated in onCreateViewHolder and filled in onBindViewHolder, and a click
 * helper blocks repeat taps for a short time.
 */
package app.productlist

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valdato.radsystem.atoms.RADRadioButton
import com.valdato.radsystem.atoms.text.RADBaseTextView
import gr.valdato.MVI_Base_Android.utilities.GlideApp
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel
import gr.shopflix.mobileApp.R
import ui.contract.ItemClickListener

class ComparisonAdapter(var products: ArrayList<KmmProductModel>, val listener: ItemClickListener<Any>?) :
        androidx.recyclerview.widget.RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index-aligned with products: entry i wraps products[i] and holds whether that row is
     * selected. Built only here, so the row count (taken from products) and this list agree only
     * while products keeps the size it had at construction.
     */
    val items = ArrayList<ProductSelection>()
    init {
        products.forEachIndexed { index, it ->
            items.add(ProductSelection(index == 0, it))
        }


    }


    override fun getItemCount(): Int {
        return products.size
    }


    /**
     * Reads selection from items, not products, so the radio state persists across rebinds and
     * recycling.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        val item = items[position] ?: return

        when (holder) {
            is ComparisonViewHolder -> {
                holder?.itemView?.context?.let {
                    // Glide is bound to the row view's context, so the load is tied to that view's
                    // lifecycle; the last image in the list is shown, and no image means a null
                    // URL.
                    GlideApp.with(it).load(item?.product?.images?.lastOrNull()?.url).into(holder.image)
                }
                holder?.radioButton?.isChecked = item.selected
                holder?.title?.text = item.product.name

                // The handler captures position and item at bind time. Every changed row is
                // rebound through notifyItemChanged, so each rebind installs a fresh handler.
                holder.selectableArea.click {
                    // Tapping the first row while it is selected reports it at once and leaves the selection as it is.
                    if (position == 0 && items[0].selected)
                        listener?.onItemSelect(item.product)
                    else {
                        // Moves the selection to the tapped row and reports it after a short delay
                        items.forEachIndexed { index, selection ->
                            val isSelected = position == index
                            // Only rows whose flag actually flips are redrawn. For example, with
                            // row 0 selected and row 2 tapped, row 0 becomes false and row 2
                            // becomes true, so exactly two notifyItemChanged calls fire. Tapping
                            // an already-selected row other than 0 changes nothing but still
                            // reports after the delay.
                            if (isSelected != selection.selected) {
                                selection.selected = isSelected
                                notifyItemChanged(index)
                            }
                        }
                        // Posted on the main looper, so the callback runs on the UI thread after
                        // the redraw has been queued.
                        Handler(Looper.getMainLooper()).postDelayed({
                            listener?.onItemSelect(item.product)
                        }, 200)
                    }

                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater =  parent.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return ComparisonViewHolder(inflater.inflate(R.layout.list_item_product_comparison, parent, false))
    }

    // Runs the action and keeps the view disabled for the given delay so repeated taps are ignored
    private inline fun View.click(delayMillis: Long = 400L, crossinline action: () -> Unit) {
        val view = this
        setOnClickListener {
            // Taps that arrive while the view is still disabled from an earlier tap are dropped.
            if (!view.isEnabled) return@setOnClickListener
            val enabled = view.isEnabled
            view.isEnabled = false
            // The re-enable is posted before the action runs, so the view becomes usable again
            // after delayMillis even if the action throws. Handler() uses the calling thread's
            // looper, which is the UI thread for click callbacks.
            Handler().postDelayed({ view.isEnabled = enabled }, delayMillis)
            action()
        }
    }


    class ComparisonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioButton: RADRadioButton = itemView.findViewById(R.id.radioButton)
        val title: RADBaseTextView = itemView.findViewById(R.id.productTitle)
        val image: ImageView = itemView.findViewById(R.id.image)
        val selectableArea: View = itemView.findViewById(R.id.selectableArea)
    }
}
