/*
 * Serializable checkout product error that transform copies into the domain
 * KmmCheckoutDataProductError.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutDataProductError
import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutDataProductError {
    var name: String? = null
    var quantity: Int? = null
    var id: Long? = null

    fun transform(): KmmCheckoutDataProductError {
        val productError = KmmCheckoutDataProductError()
        // The numeric id is stored as cartId text, and a null id becomes the string "null".
        productError.cartId = id.toString()
        productError.name = name
        productError.quantity = quantity
        return productError
    }
}
