/*
 * Callback through which a cart view receives each new CartState.
 */
package gr.valdato.kmmsharedmodule.base.logic.checkout

interface ICartViewModel {
    fun updateCartViewState(state: CartState)
}
