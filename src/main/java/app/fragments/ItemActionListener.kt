/*
 * Callbacks for tapping or expanding an item by id, and closing.
 */
package app.fragments

interface ItemActionListener {
    fun onItemTapped(itemId: String)
    fun onExpandTapped(itemId: String)
    fun onClose()
}
