package events

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel

/**
 * A product was chosen: sticky hand-off to the shops screen, and back with the chosen offer.
 */
class ProductSelectedEvent(val product: KmmProductModel?) {
    val productModel: KmmProductModel? get() = product
    val productId: String? get() = product?.id
}
