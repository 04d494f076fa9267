/*
 * Declares callbacks for when an item is selected and for when the selection is reset.
 */
package app.listener

interface SelectionCallback {
    fun onItemSelected(item: Any?)
    fun onReset()
}
