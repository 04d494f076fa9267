/*
 * Lists favorite categories as filter rows, each built from a (Long id, FavoriteCategoryModel)
 * pair. onBindViewHolder fills in the name, picks an active or inactive icon from the model's
 * isSelected flag, and shows the product count. Tapping the icon passes only the pair's id to the
 * listener. The adapter never changes selection state itself; the icon only reflects what the
 * model holds when bound.
 */
package app.productlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import gr.valdato.kmmsharedmodule.base.communication.domainModels.FavoriteCategoryModel
import gr.shopflix.mobileApp.R
import ui.contract.ItemClickListener

/**
 *  Adapter for displaying favorite categories and their products.
 */
class FavoriteFilterAdapter(
    /**
     * List of categories and their IDs.
     * @see Pair
     */
    dataList: List<Pair<Long, FavoriteCategoryModel>>,
    val listener: ItemClickListener<Any>
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * @see Pair
     */
    private var categories: List<Pair<Long, FavoriteCategoryModel>> = dataList

    override fun getItemCount():Int = categories.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder as FilterViewHolder).run {
            val category = categories[position]
            val isSelected: Boolean = categories[position].second.isSelected
            getNameView()?.text = category.second.categoryName
            // The listener is set again on every bind, so a recycled row reports the category it
            // shows now, not an earlier one.
            getIconView()?.setOnClickListener { onCategoryClick(category, this@FavoriteFilterAdapter, it) }

            // The lambda parameter shadows the outer isSelected, and the call below passes that
            // same value in.
            val range = { isSelected: Boolean ->
                if (isSelected) getIconView()?.setImageResource(R.drawable.ic_favorites_filter_active_28dp)
                else getIconView()?.setImageResource(R.drawable.ic_favorites_filter_inactive_28dp)
            }

            range(isSelected)
            // If categoryProducts is null, the safe calls give null and the count text is set to
            // null.
            getCountView()?.text = category.second.categoryProducts?.size?.toString()



        }
    }

    private fun onCategoryClick(
        pair: Pair<Long, FavoriteCategoryModel>,
        adapter: FavoriteFilterAdapter,
        view: View) {

        val currentId = pair.first
        // Only the Long id reaches onItemSelect, not the category model.
        adapter.listener.onItemSelect(currentId)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.favorites_list_filter_item, parent, false).run {
            FilterViewHolder(this)
        }
    }


    /**
     * ViewHolder for a favorite category and its product count.
     * Holds the views for category  [R.layout.favorites_list_filter_item]
     */
    class FilterViewHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * The views are found once per holder, and the getters below return these same instances.
         */
        private val iconView: ImageView = itemView.findViewById<ImageView>(R.id.filterImage)
        private val nameView: TextView = itemView.findViewById<TextView>(R.id.filterCategoryText)
        private val countView: TextView = itemView.findViewById<TextView>(R.id.filterNumberText)

        fun getNameView() = nameView
        fun getIconView() = iconView
        fun getCountView() = countView
    }


}
