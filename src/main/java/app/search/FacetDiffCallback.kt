/*
 * DiffUtil callback for facet and selection pairs: every two pairs count as the same item because
 * both are Pair, and when isFiltered is true their contents always differ, which forces a rebind.
 */
package app.search

import androidx.recyclerview.widget.DiffUtil
import com.algolia.search.model.search.Facet

class FacetDiffCallback(private val isFiltered: Boolean) : DiffUtil.ItemCallback<Pair<Facet, Boolean>>() {
    override fun areItemsTheSame(oldItem: Pair<Facet, Boolean>, newItem: Pair<Facet, Boolean>): Boolean {
        return oldItem::class == newItem::class
    }

    override fun areContentsTheSame(oldItem: Pair<Facet, Boolean>, newItem: Pair<Facet, Boolean>): Boolean {
        return if (isFiltered) {
            false
        } else {
            oldItem == newItem
        }
    }
}
