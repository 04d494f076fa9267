/*
 * An item click listener that adds separate callbacks for clicking and for removing an item.
 */
package app.search

import ui.contract.ItemClickListener

interface ItemListener <T>: ItemClickListener<T> {
    fun onItemClicked(item: T)
    fun onItemRemoved(item: T)
}
