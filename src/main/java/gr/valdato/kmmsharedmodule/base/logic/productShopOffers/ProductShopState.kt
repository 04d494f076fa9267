/*
 * States the product-shop screen moves through: the initial product, loading its offers, an error,
 * the offer list, and closing with the chosen product.
 */
package gr.valdato.kmmsharedmodule.base.logic.productShopOffers

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductOffer

sealed class ProductShopState {

    data class InitialState(val product: KmmProductModel) : ProductShopState()
    object LoadingState : ProductShopState()
    data class ErrorState(val error: KmmErrorWrapperModel) : ProductShopState()
    data class DataState(val offers: ArrayList<KmmProductOffer>) : ProductShopState()
    /**
     * Carries the edited product back so the receiver gets the updated recommended flag.
     */
    data class CloseState(val product: KmmProductModel) : ProductShopState()
}
