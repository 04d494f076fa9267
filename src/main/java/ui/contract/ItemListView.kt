/*
 * List view contract that adds refresh and item insertion to click handling.
 */
package ui.contract

interface ItemListView<T> : ItemClickListener<T> {

    fun onRefresh()
    fun addItem(element: T)
}
