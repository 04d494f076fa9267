/*
 * Callback the view implements to receive each product-shop state change.
 */
package gr.valdato.kmmsharedmodule.base.logic.productShopOffers

interface IProductShopViewModel {
    fun updateProductShopState(state: ProductShopState)
}
