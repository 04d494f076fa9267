/*
 * Groups a slider filter's attribute, category filter, float value and mutable running values.
 */
package app.search

import com.algolia.search.model.Attribute
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoryFilter

class SliderFilterState(
    val attribute: Attribute,
    val categoryFilter: KmmCategoryFilter,
    val floatPoint: Float,
    var runningValues: ArrayList<Float>,
)
