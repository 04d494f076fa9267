package com.algolia.instantsearch.android.filter.current

import android.view.View
import androidx.annotation.LayoutRes
import com.algolia.instantsearch.android.inflate
import com.algolia.instantsearch.filter.current.FilterCurrentView
import com.algolia.instantsearch.filter.state.FilterGroupID
import com.algolia.search.model.filter.Filter
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

/**
 * View that binds each filter that has been applied to its [Chip] View.
 * @param view group that holds the chips
 * @param chipLayout [LayoutRes] to be inflated for each filter
 */
class DefaultFilterCurrentView(
    val view: ChipGroup,
    @LayoutRes val chipLayout: Int? = null
) : FilterCurrentView {

    override var onFilterSelected: ((Pair<FilterGroupID, Filter>) -> Unit)? = null

    override fun setFilters(filters: List<Pair<Pair<FilterGroupID, Filter>, String>>) {
        // The chips are rebuilt on every call; an empty list leaves none.
        view.removeAllViews()
        filters.forEach { (selectedFilter, name) ->
            val chip =
                if (chipLayout != null) view.inflate(chipLayout) as Chip
                else Chip(view.context)
            // The chip body and its close icon report the same filter, and the handler is read at
            // click time.
            val listener = View.OnClickListener { onFilterSelected?.invoke(selectedFilter) }
            with(chip) {
                text = name
                isCloseIconVisible = true
                setOnClickListener(listener)
                setOnCloseIconClickListener(listener)
            }
            view.addView(chip)
        }
    }

}
