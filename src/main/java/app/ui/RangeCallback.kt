package app.ui

import com.algolia.instantsearch.core.number.range.NumberRangeView
import com.algolia.search.model.Attribute

/**
 * Callback for a range filter that works with a [NumberRangeView].
 */
interface RangeCallback {
    
    /**
     * Binds the given range view.
     * 
     * @param view The [NumberRangeView] to bind.
     */
    fun bindView(view: NumberRangeView<Float>)
    
    /**
     * Called when the ranges of an attribute change.
     * 
     * @param attribute The [Attribute] whose ranges changed.
     * @param newRanges The new range values.
     */
    fun onRangesChanged(attribute: Attribute, newRanges: ArrayList<Float>)
}
