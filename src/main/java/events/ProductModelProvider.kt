package events

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel

/**
 * Sticky hand-off of a product to the characteristics screen.
 */
class ProductModelProvider(private val productModel: KmmProductModel) {
    fun getProductModel(): KmmProductModel = productModel
}
