/*
 * Serializable product details of a checkout failure; every field may be absent and defaults to
 * null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutDataProductError() {

    var name : String? = null

    var quantity : Int? = null

    var cartId : String? = null

}
