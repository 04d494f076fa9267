/*
 * Serializable state for a checkout cost summary: amounts are kept as ready-to-show strings, and
 * the optional costs stay null when absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

import kotlinx.serialization.Serializable

@Serializable
class KmmUICheckoutCostsModel {
    var productsCost: String = ""
    var deliveryCost: String = ""
    var strikeThroughDeliveryCost: String? = null
    var additionalCost: String? = null
    var discountCost: String? = null
    var products: Int? = null
    var totalPrice: String = ""
}
