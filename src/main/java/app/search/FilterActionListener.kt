/*
 * Actions a filter screen sends upward: choosing a category, toggling a facet, clearing and
 * resetting, along with the InstantSearch ConnectionHandler that the implementer exposes.
 */
package app.search

import com.algolia.instantsearch.core.connection.ConnectionHandler
import com.algolia.search.model.Attribute
import com.algolia.search.model.search.Facet
import gr.valdato.MVI_Base_Android.enums.AlgoliaFacetTypeEnum
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoryFilter

interface FilterActionListener{
    fun onCategorySelected(attribute: KmmCategoryFilter, selection: AlgoliaFacetTypeEnum)
    fun onFacetChanged(attribute: Attribute?, categoryMobileSelection: Boolean,  element: Facet, selected: Boolean)
    fun onClear()
    fun onReset()
    val connectionHandler: ConnectionHandler

}
