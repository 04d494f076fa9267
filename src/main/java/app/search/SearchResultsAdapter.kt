/*
 * Adapts a mixed list of header items, products and suggestions into header rows and search-result
 * rows. getItemViewType picks 0 for SearchHeaderItem and 1 otherwise, onCreateViewHolder inflates
 * the matching holder, and onBindViewHolder dispatches on both holder and item type.
 */
package app.search

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.algolia.instantsearch.android.inflate
import com.algolia.search.model.indexing.Indexable
import gr.valdato.MVI_Base_Android.Algolia.ProductModel
import gr.valdato.MVI_Base_Android.Algolia.SuggestionModel
import gr.shopflix.mobileApp.R

class SearchResultsAdapter<T : Indexable>(
    var items: ArrayList<Any>? = null,
    val listener: ItemListener<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // A null list shows as empty, so the position lookups below only run when items is set.
        return items?.size ?: 0
    }

    // Headers use view type 0, search results view type 1
    override fun getItemViewType(position: Int): Int {
        return if (items?.get(position) is SearchHeaderItem) 0
        else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items?.get(position)?.let {
            if (holder is SearchResultViewHolder) {
                if (it is ProductModel)
                    // Products get a wrapper listener that replaces the passed integer with
                    // bindingAdapterPosition read at click time, so the callback receives the
                    // row's current position even after items move.
                    holder.bindProduct(
                        it,
                        object : ItemListener<Any> {
                            override fun onItemClicked(item: Any) = listener.onItemClicked(item)
                            override fun onItemSelect(element: Any, integer: Int?) =
                                listener.onItemSelect(element, holder.bindingAdapterPosition)

                            override fun onItemRemoved(item: Any) = listener.onItemRemoved(item)
                        })
                // Suggestions use the listener directly; any other item type in a result row is
                // left unbound.
                if (it is SuggestionModel) holder.bindSuggestion(it, listener)
            } else if (holder is HeaderViewHolder && it is SearchHeaderItem) holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 1) SearchResultViewHolder(
            parent.inflate(R.layout.algolia_query_list_item))
        else HeaderViewHolder(parent.inflate(R.layout.header_query_list_item))
}
