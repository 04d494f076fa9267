/*
 * Wraps an add-to-cart result; addToCart starts as an empty AddToCart, so it is never null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmAddToCartResponse : KmmBaseResponse() {
  var addToCart: AddToCart = AddToCart()
}
