/*
 * Lists query strings, binding each one as a history row in SearchResultViewHolder and passing row
 * events to the listener.
 */
package app.search

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.algolia.instantsearch.android.inflate
import gr.shopflix.mobileApp.R

class QueryAdapter(private var items: ArrayList<String>? = null, private val listener: ItemListener<Any>) : RecyclerView.Adapter<SearchResultViewHolder>() {

    fun getItems(): ArrayList<String>? {
        return items
    }

    override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int) {
        // A null list binds nothing, although getItemCount already reports zero rows in that case.
        items?.get(position)?.let {
            holder.bindHistoryItem(it, listener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultViewHolder {
        val view = parent.inflate(R.layout.algolia_query_list_item)
        return SearchResultViewHolder(view)
    }

    /**
     * Only the reference is swapped; no notify call is made, so callers must notify the adapter
     * for the new list to show.
     */
    fun setItems(items: ArrayList<String>?) {
        this.items = items
    }

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount(): Int {
       return items?.size ?: 0
    }
}
