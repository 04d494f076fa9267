/*
 * Item view contract for click, long click, swipe and variant choice, on top of the inherited
 * onItemSelect. The FacetListAdapter getter may return null.
 */
package ui.contract

import app.search.FacetListAdapter
import gr.valdato.MVI_Base_Android.Algolia.ItemVariant

interface ItemsView<T>: ItemClickListener<T>{

    fun getSelectionController(): FacetListAdapter?

    fun onItemClick(element: T, position: Int?)

    fun onItemLongClick(element: T, position: Int?)

    fun onItemSwipe(element: T, position: Int?)

    fun onVariantSelected(element: T, position: Int?, variant: ItemVariant)
}
