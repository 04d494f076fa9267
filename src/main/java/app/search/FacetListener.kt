/*
 * Callback contract for filter views: adds closing, expanded-state reports from
 * CategoryFilterAdapter, facet toggles, category choice by facet type and an optional title to
 * item-click handling.
 */
package app.search

import com.algolia.search.model.Attribute
import com.algolia.search.model.search.Facet
import gr.valdato.MVI_Base_Android.enums.AlgoliaFacetTypeEnum
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoryFilter
import ui.contract.ItemClickListener

interface FacetListener<T>: ItemClickListener<T> {
    fun onClose()
    fun setExpandedState(adapter: CategoryFilterAdapter, show: Boolean)
    fun onFacetChanged(attribute: Attribute?, categoryMobileSelection: Boolean,  element: Facet, selected: Boolean)
    fun onCategorySelected(filter: KmmCategoryFilter, selection: AlgoliaFacetTypeEnum)
    fun getTitle(): String?
}
