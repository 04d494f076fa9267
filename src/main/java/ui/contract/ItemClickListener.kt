/*
 * Click callback; position defaults to null when the caller has none to give.
 */
package ui.contract

interface ItemClickListener<T>{
    fun onItemSelect(element: T, position: Int? = null)
}
