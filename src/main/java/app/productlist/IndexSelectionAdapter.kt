/*
 * Shows a single-choice list of index options, each row with a radio button and a label, and
 * reports the option the user picks. Every bind sets the radio button from the model's selected
 * flag and attaches a new click listener to the row's overlay view. A tap on an unselected row
 * clears the flag on each selected model in the shared items list and rebinds those rows. It then
 * marks and rebinds the tapped row and passes its model to the listener. The tapped overlay stays
 * disabled for 400 ms, so repeated taps in that window are dropped.
 */
package app.productlist

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.search.CategoryFilterAdapter
import com.valdato.radsystem.atoms.RADRadioButton
import com.valdato.radsystem.atoms.text.RADBaseTextView
import gr.valdato.MVI_Base_Android.enums.AlgoliaIndexEnum.Companion.getIndexLabel
import gr.valdato.MVI_Base_Android.models.domainModels.AlgoliaIndexSelectionModel
import gr.shopflix.mobileApp.R
import ui.contract.ItemClickListener

/**
 * The listener may be null; taps then still move the selection but report nothing.
 */
class IndexSelectionAdapter(headerAdapter: CategoryFilterAdapter, dataList: ArrayList<AlgoliaIndexSelectionModel>, listener: ItemClickListener<in Any>?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class IndexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: RADBaseTextView = itemView.findViewById(R.id.title)
        val radioButton: RADRadioButton = itemView.findViewById(R.id.button)
        val overlay: View = itemView.findViewById(R.id.overlay)

        fun bind(item: AlgoliaIndexSelectionModel) {
            radioButton.isChecked = item.selected
            titleView.text = item.type.getIndexLabel(this.itemView.context)
        }
    }

    /**
     * Holds the model and adapter position captured at bind time; the position is the row it
     * rebinds after a tap.
     */
    internal class IndexClickListener(val view: View, private val delayMillis: Long,
                                      val model: AlgoliaIndexSelectionModel,
                                      val adapter: IndexSelectionAdapter, val position: Int) : View.OnClickListener {

        override fun onClick(v: View) {
            // A disabled overlay means a tap inside the delay window, which is ignored entirely.
            if (!view.isEnabled) return

            // Disable the view for a short time to ignore repeated taps
            val currentClickable = view.isEnabled
            view.isEnabled = false
            Handler().postDelayed(IndexEnableRunnable(
                    view, currentClickable
            ), delayMillis)

            // Tapping the row that is already selected changes nothing and does not call the
            // listener.
            if (!model.selected) {

                // Clears every selected model, not just one. For example, with items 0 and 2 both
                // selected, tapping item 1 rebinds rows 0 and 2 and then row 1.
                adapter.items.forEachIndexed { index, indexModel ->
                    if (indexModel.selected) {
                        indexModel.selected = false
                        adapter.notifyItemChanged(index)
                    }
                }

                model.selected = true
                adapter.notifyItemChanged(position)
                adapter.listener?.onItemSelect(model)
            }

        }

        /**
         * Restores the enabled state saved before the click disabled the view.
         */
        internal class IndexEnableRunnable(
                val view: View,
                private val originalState: Boolean
        ) : Runnable {

            override fun run() {
                view.isEnabled = originalState
            }
        }

    }

    val headerAdapter = headerAdapter
    var items = dataList
    val listener = listener


    override fun getItemCount(): Int {
        return items.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = this.items[position] as AlgoliaIndexSelectionModel

        if (holder is IndexViewHolder) {
            holder.bind(model)

            holder.overlay.setOnClickListener(IndexClickListener(holder.overlay,
                    400,
                    model,
                    this,
                    position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_selection, parent, false)
        return IndexViewHolder(view)
    }
}
