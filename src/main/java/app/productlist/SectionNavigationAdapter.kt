/*
 * Shows store detail sections as tappable labels and styles the selected one with its own
 * background, white text and the strong text style. Selection is a flag on each SectionItem.
 * selectSection and row taps set the flag on items whose section matches and clear it on the rest,
 * then rebind every row. A tap disables its row for 400 ms, notifies the listener and then updates
 * the flags.
 */
package app.productlist

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gr.valdato.MVI_Base_Android.enums.StoreDetailsSectionsEnum
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.shopflix.mobileApp.R
import ui.contract.ItemClickListener
import utils.DimensionUtils
import theme.ThemeManager
import sections.SectionItem

class SectionNavigationAdapter(dataList: ArrayList<SectionItem>, listener: ItemClickListener<Any>):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must not be null while the adapter is in use, because getItemCount asserts it with !!.
     */
    var sections : ArrayList<SectionItem>? = dataList

    val listener = listener

    /**
     * Every item whose section equals the given enum is marked selected, so duplicate sections are
     * all highlighted.
     */
    fun selectSection(sectionEnum: StoreDetailsSectionsEnum) {
        sections?.forEach {
            it.isSelected = sectionEnum == it.section
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.sections?.size!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val section = this.sections?.get(position)

        if(holder is SectionViewHolder){
            holder.title.text = section?.title

            section?.let {
                if (it.isSelected) {
                    // Drawables and colors are set in both branches, so a recycled row never keeps
                    // the other state's look.
                    holder.itemView.background = GeneralUtils.getProperDrawable(R.drawable.selected_product_section)
                    holder.title.setTextColor(GeneralUtils.getProperColor(R.color.colorWhite))
                    DimensionUtils.applyTextStyle(holder.title, ThemeManager.typography.bodySStrong)
                } else {
                    holder.itemView.background = GeneralUtils.getProperDrawable(R.drawable.unselected_product_section)
                    holder.title.setTextColor(GeneralUtils.getProperColor(R.color.unselected_section))
                    DimensionUtils.applyTextStyle(holder.title, ThemeManager.typography.bodySNormal)
                }
            }

        }


        // Each bind attaches a new listener that holds this row's SectionItem. The item must exist
        // at this position, because of the !! assertion.
        holder.itemView.setOnClickListener(SectionClickListener(
            holder.itemView,
            400,
            this,
            section!!))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view : View = (parent.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.list_item_product_section_navigation,
            parent,
            false
        )

        return SectionViewHolder(view)
    }

    private class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
    }

    internal class SectionClickListener(val view: View,
                                       private val delayMillis: Long,
                                       val adapter: SectionNavigationAdapter,
                                       val holder: SectionItem
    ) : View.OnClickListener {

        /**
         * Gives the same protection against repeated taps as the index list: a tap on a disabled
         * row is dropped, and the row re-enables after the delay.
         */
        override fun onClick(v: View) {
            if (!view.isEnabled) return

            // Disable the view for a short time to ignore repeated taps
            val currentClickable = view.isEnabled
            view.isEnabled = false
            Handler().postDelayed(SectionEnableRunnable(
                view, currentClickable
            ), delayMillis)

            // The listener is called before the flags change, so during the callback sections
            // still show the old selection.
            adapter.listener.onItemSelect(holder)

            // Same matching rule as selectSection, keyed on the tapped item's section.
            adapter.sections?.forEach {
                it.isSelected = holder.section == it.section
            }
            adapter.notifyDataSetChanged()
        }

        internal class SectionEnableRunnable(
            val view: View,
            private val originalState: Boolean
        ) : Runnable {

            override fun run() {
                view.isEnabled = originalState
            }
        }

    }
}
