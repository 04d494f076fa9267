/*
 * A RecyclerView adapter for favourite-category filter chips, each built from a pair of an
 * optional id and a category model. Every row shows the category name. Tapping a row sends the
 * pair's id, which may be null, to the shared click listener.
 */
package app.productlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import gr.valdato.kmmsharedmodule.base.communication.domainModels.FavoriteCategoryModel
import gr.shopflix.mobileApp.R
import ui.contract.ItemClickListener

class FavoriteFilterAdapter2(
    dataList: List<Pair<Long?, FavoriteCategoryModel>>,
    mListener: ItemClickListener<Any?>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is a var, but assigning a new list does not redraw anything by itself; the adapter's
     * notify methods must also be called.
     */
    var items: List<Pair<Long?, FavoriteCategoryModel>> = dataList
    val listener: ItemClickListener<Any?> = mListener

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This is a hard cast; it works because onCreateViewHolder only ever builds
        // FilterViewHolder.
        val holder = holder as FilterViewHolder
        val model = items[position]
        holder.filterText.text = model.second.categoryName

        // The click listener is set again on every bind, so a recycled row reports the id of its
        // current item, not an old one.
        holder.container.setOnClickListener {
            listener.onItemSelect(model.first)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.favorites_top_filter_item,
            parent,
            false)
        return FilterViewHolder(v)
    }

    class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val filterText: TextView
        val container: ConstraintLayout

        init {
            filterText = itemView.findViewById(R.id.filterText)
            container = itemView.findViewById(R.id.filterContainer)
        }
    }

}
