/*
 * Serializable holder of product fields, all nullable and null by default; quantity and both
 * prices are stored as text, not numbers.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

import kotlinx.serialization.Serializable

@Serializable
class KmmUIProductModel {
    var productImage: String? = null
    var productName: String? = null
    var skuNumber: String? = null
    var quantity: String? = null
    var productSingularPrice: String? = null
    var productsSumPrice: String? = null
    var productId: String? = null
}
