package app.productlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gr.valdato.MVI_Base_Android.models.domainModels.BottomSheetDialogModel
import gr.shopflix.mobileApp.R

/**
 * One row per item of a bottom sheet (rowLayout, which holds item_name), showing the item's name.
 * Taps are reported by the sheet's RecyclerItemClickListener.
 */
open class BottomSheetAdapter(
    private val items: ArrayList<BottomSheetDialogModel>,
    private val rowLayout: Int = R.layout.item_bottom_sheet,
) : RecyclerView.Adapter<BottomSheetAdapter.ItemViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(rowLayout, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.name.text = items[position].name
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.item_name)
    }
}
