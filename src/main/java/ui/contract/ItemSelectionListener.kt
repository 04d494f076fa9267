/*
 * Paired callbacks for selecting and deselecting an item; the position may be null.
 */
package ui.contract

interface ItemSelectionListener<T> {

    fun onItemSelected(element: T, position: Int?)
    fun onItemDeselected(element: T, position: Int?)

}
