/*
 * Serializable add-to-cart request body carrying an optional master product id, product id and
 * quantity.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.Serializable

@Serializable
class KmmApiAddToCartRequest(val masterProductId: String?, val productId: String?, val quantity: Int?) : KmmApiBaseRequest(){

}
