/*
 * Serializable product id and quantity; both are nullable, yet without defaults each must appear
 * when decoding.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainModels

import kotlinx.serialization.Serializable

@Serializable
data class GuestCartModel(
    val productId: Long?,
    val productQuantity:Int?
)
