/*
 * Defines the three product states, serialized as the lowercase strings available, pending and
 * sold.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiModels.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ProductStatus {
    @SerialName("available")
    AVAILABLE,

    @SerialName("pending")
    PENDING,

    @SerialName("sold")
    SOLD
}
