/*
 * Stand-in for Algolia InstantSearch Android (not served at a usable version): the row holder of a
 * facet list, bound to one facet value, whether it is selected and the click that toggles it.
 */
package com.algolia.instantsearch.android.filter.facet

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.algolia.search.model.search.Facet

abstract class FacetListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(facet: Facet, selected: Boolean, onClickListener: View.OnClickListener)
}
