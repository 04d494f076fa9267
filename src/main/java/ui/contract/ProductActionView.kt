/*
 * View contract for cart changes by product id and quantity, favorite toggling, opening products
 * and refreshing the cart.
 */
package ui.contract

interface ProductActionView<T>: ItemClickListener<T> {
    fun addToCart(productId: String, quantity: Int)
    fun removeFromCart(productId: String)
    fun setFavoriteEnabled(toggle: Boolean)
    fun openProduct(productId: String)
    fun refreshCart()
}
