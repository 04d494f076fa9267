/*
 * Bundles the inputs of a search: an optional query, a preselected category id and name, filter
 * state, index type, per-attribute slider values and flags. The defaults give an empty FilterState
 * and slider map, repeat search on and category search off, so only indexType must be supplied.
 */
package app.search

import com.algolia.instantsearch.filter.state.FilterState
import com.algolia.search.model.Attribute
import gr.valdato.MVI_Base_Android.enums.AlgoliaIndexEnum

class SearchRequest2 (
    private var query : String? = null,
    private var preSelectedCategoryId: String? = null,
    private var preSelectedCategoryName: String? = null,
    private var filterState: FilterState = FilterState(),
    private var indexType: AlgoliaIndexEnum,
    private var shouldSearchAgain: Boolean = true,
    private var selectedSliderValues : HashMap<Attribute, ArrayList<Float>> = HashMap(),
    private var categorySearch: Boolean = false,
    private var initCategory: Int? = null
){
    fun getFilterState() = filterState
    fun getIndexType() = indexType
    fun getInitCategory() = initCategory
    fun getPreSelectedCategoryId() = preSelectedCategoryId
    fun getPreSelectedCategoryName() = preSelectedCategoryName
    fun getQuery() = query
    fun getSelectedSliderValues() = selectedSliderValues
    fun getShouldSearchAgain() = shouldSearchAgain
}
