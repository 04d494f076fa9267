/*
 * Shows recent search queries in a RecyclerView, starting from at most the one query passed in.
 * Each row is a SearchQueryViewHolder inflated from list_item_top_filter. When a row's action
 * fires, its query goes to the listener's onItemSelect, is dropped from the backing list, and the
 * row is animated out.
 */
package app.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import gr.shopflix.mobileApp.R
import ui.contract.ItemClickListener

class RecentSearchAdapter(searchQuery : String?, private val listener: ItemClickListener<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null query gives an empty list, so the adapter starts with zero rows.
     */
    private val recentQueries : MutableList<String> = when(searchQuery) {
        null -> ArrayList()
        else -> arrayListOf(searchQuery)
    }

    private fun onItemRemoveClick(query : String, position: Int, view : View) {
        this.listener.onItemSelect(query)
        this.recentQueries.remove(query)
        this.notifyItemRemoved(position)
    }

    override fun getItemCount(): Int {
        return this.recentQueries.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only SearchQueryViewHolder is ever created here, so this check always passes for holders
        // from this adapter.
        if(holder is SearchQueryViewHolder) {
            val query = this.recentQueries[position]
            holder.bind(query) {
                this.onItemRemoveClick(query, position, it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SearchQueryViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_top_filter, parent, false)
        )
    }
}
