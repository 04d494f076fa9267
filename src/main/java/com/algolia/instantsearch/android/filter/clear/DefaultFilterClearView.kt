/*
 * Forwards each click on the given view to onClear, if a callback is set.
 */
package com.algolia.instantsearch.android.filter.clear

import android.view.View
import com.algolia.instantsearch.filter.clear.FilterClearView

class DefaultFilterClearView(val view: View) : FilterClearView {

    override var onClear: ((Unit) -> Unit)? = null

    init {
        view.setOnClickListener { onClear?.invoke(Unit) }
    }

}
