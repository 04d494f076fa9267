/*
 * Shows only the selected facets of an InstantSearch facet list as tappable rows and reports taps
 * back. setItems receives every facet paired with its selected flag, keeps the selected pairs,
 * records their count and submits them to the ListAdapter, which diffs them with DIFF_CALLBACK.
 * Each row's holder trims the value text and attaches a debounced click that calls onFacetClicked,
 * which notifies both the InstantSearch selection callback and the injected listener.
 */
package app.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.algolia.instantsearch.android.filter.facet.FacetListViewHolder
import com.algolia.instantsearch.core.selectable.list.SelectableListView
import com.algolia.search.model.search.Facet
import com.valdato.radsystem.atoms.text.RADBaseTextView
import gr.shopflix.mobileApp.R
import ui.contract.ItemClickListener

class FacetListAdapter2(
    val listener: ItemClickListener<Any>,
) : ListAdapter<Pair<Facet, Boolean>, FacetListViewHolder>(DIFF_CALLBACK), SelectableListView<Facet> {

    /**
     * Null until InstantSearch connects this view; until then a tap reaches only listener.
     */
    override var onSelection: ((Facet) -> Unit)? = null
    var selectedCount: Int = 0
        private set

    override fun setItems(items: List<Pair<Facet, Boolean>>) {
        // Only display facets of the applied filter
        val filtered = items.filter { (_, selected) -> selected }
        // Keep track of the selected facet count
        selectedCount = filtered.size
        submitList(filtered)
    }

    override fun onBindViewHolder(holder: FacetListViewHolder, position: Int) {
        val (facet, selected) = getItem(position)
        // setItems submits only selected pairs, so every row that arrives through it passes this
        // check.
        if (selected)
            holder.bind(facet, selected = selected, onClickListener = { onFacetClicked(facet, it) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FacetListViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.list_item_top_filter, parent, false)
        return FacetViewHolder(view)
    }

    private fun onFacetClicked(facet: Facet, view: View) {
        onSelection?.invoke(facet)
        listener.onItemSelect(facet)
    }

    class FacetViewHolder(view: View) : FacetListViewHolder(view) {
        private val titleView: RADBaseTextView = view.findViewById(R.id.filterTitle)
        val overlayView: View = view.findViewById(R.id.overlay)
        override fun bind(facet: Facet, selected: Boolean, onClickListener: View.OnClickListener) {
            // Drops the text before the first delimiter, then every delimiter, so "a*:::*b"
            // becomes "b"; a value with no delimiter is left whole.
            titleView.text = facet.value.replaceBefore("*:::*", "").replace("*:::*", "")
            overlayView.onSingleClick({ onClickListener.onClick(overlayView) }, 400)
        }
    }

    companion object {
        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<Pair<Facet, Boolean>>() {

                override fun areItemsTheSame(
                    oldItem: Pair<Facet, Boolean>,
                    newItem: Pair<Facet, Boolean>
                ): Boolean {
                    // Pairs always share a runtime class, so any two rows count as the same item
                    // and DiffUtil decides updates through areContentsTheSame alone.
                    return oldItem.javaClass === newItem.javaClass
                }

                override fun areContentsTheSame(
                    oldItem: Pair<Facet, Boolean>,
                    newItem: Pair<Facet, Boolean>
                ): Boolean {
                    return oldItem == newItem
                }
            }
    }
}
