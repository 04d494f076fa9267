/*
 * Callback that receives the tapped variant's adapter position and its item.
 */
package app.productlist

interface VariantClickListener {
    fun onItemClick(position: Int, element: Any)
}
