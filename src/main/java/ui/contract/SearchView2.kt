/*
 * Search view contract that applies a code, option and sub-option filter, or clears all filters.
 */
package ui.contract

interface SearchView2<T> : ItemClickListener<T> {
      fun applyFilter(code: String, option: String, subOption: String)
      fun clearFilters()
}
