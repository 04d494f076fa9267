/*
 * User actions the product-shop screen sends to its view model: start with a product, pick a shop,
 * confirm.
 */
package gr.valdato.kmmsharedmodule.base.logic.productShopOffers

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel

import core.BaseIntents

interface ProductShopIntents : BaseIntents {
    fun init(product: KmmProductModel)
    fun onShopSelected(shopId: String)
    fun onConfirmClicked()
    override fun onDestroy()
}
