/*
 * Drives the product-shop screen. init loads a product's offers by sku through the repository
 * unless the product already holds them, shop selection moves the recommended flag, and confirm
 * closes with the product. Every state assignment is pushed to the weakly held delegate, so
 * updates are dropped once the view is gone.
 */
package gr.valdato.kmmsharedmodule.base.logic.productShopOffers

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.toArrayList
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel
import gr.valdato.kmmsharedmodule.base.communication.repositories.product.ProductRepository

import java.lang.ref.WeakReference

import core.BaseViewModel

class ProductShopViewModel(
    override var delegate: WeakReference<IProductShopViewModel>?,
    private val repository: ProductRepository = ProductRepository()
) : BaseViewModel<IProductShopViewModel>(), ProductShopIntents {

    private var data: KmmProductModel = KmmProductModel()

    /**
     * The setter forwards each assignment to the delegate, including the short-lived InitialState
     * and LoadingState set in init.
     */
    var state: ProductShopState = ProductShopState.InitialState(KmmProductModel())
        set(value) {
            field = value
            delegate?.get()?.updateProductShopState(value)
        }


    override fun init(product: KmmProductModel) {
        this.state = ProductShopState.InitialState(product)
        this.data = product
        // Offers fetched earlier stay on the product, so only InitialState is emitted here.
        if (!product.offersFilled) {
            this.state = ProductShopState.LoadingState
            product.sku?.let {
                repository.getProductOffers(it, completionBlock = { response ->
                    response.offers?.takeIf { offers -> offers.isNotEmpty() }?.let { offers ->
                        this.state = ProductShopState.DataState(offers)
                        this.data.offers = offers.toMutableList()
                        this.data.offersFilled = true
                    } ?: apply {
                        this.state = ProductShopState.ErrorState(KmmErrorWrapperModel())
                    }
                }, errorBlock = {
                    this.state = ProductShopState.ErrorState(it)
                })
            }
            // Without a sku no request is made, so this replaces LoadingState with an error.
            if (product.sku == null) {
                this.state = ProductShopState.ErrorState(KmmErrorWrapperModel())
            }
        }
    }

    override fun onConfirmClicked() {
        this.state = ProductShopState.CloseState(data)
    }

    override fun onShopSelected(shopId: String) {
        // Clears the old recommended offer before marking the one whose vendor id matches; an
        // unknown shopId leaves none recommended.
        this.data.offers?.firstOrNull { it?.recommended == true }?.recommended = false
        this.data.offers?.firstOrNull { it?.vendor?.id == shopId }?.recommended = true
        this.state = ProductShopState.DataState(this.data.offers?.filterNotNull()?.toArrayList() ?: arrayListOf())
    }
}
