package gr.valdato.kmmsharedmodule.base.logic.product

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.Address
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductGroupsValues
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.ProductVariation

import core.BaseIntents

interface ProductIntents : BaseIntents {

    fun init(id: String)

    /**
     * Overrides the BaseIntents declaration but stays abstract, so every implementer must still
     * provide it.
     */
    override fun onDestroy()
    fun onToCartButtonClicked()
    fun onFavoriteClicked(id: String)
    fun onShareClicked()
    fun onProductImageClicked(position: Int)
    fun onDescriptionSeeMoreClicked()
    fun onCharacteristicsSeeMoreCLicked()
    fun onSeeAllStoresClicked()

    fun onChooseSizeClicked()
    fun onSizeGuideClicked()
    fun onSizeChosen(size: KmmProductGroupsValues)
    fun onVariantChosen(variant: ProductVariation)

    fun onQuantityChanged(quantity: Int)

    /**
     * fromCart tells the two alert sources apart; the secondary button takes no such flag.
     */
    fun onAlertPrimaryButtonClicked(fromCart:Boolean)
    fun onAlertSecondaryButtonClicked()
    fun onInstantPurchaseButtonClicked()
    fun onAddAddressClicked()
    /**
     * Carries a productId of its own, separate from the id passed to init. The address is the
     * one the address list hands back; the new-address picker hands back none.
     */
    fun onAddressChanged(productId: String, address: Address?)

    fun onShopChanged(product: KmmProductModel)

}
