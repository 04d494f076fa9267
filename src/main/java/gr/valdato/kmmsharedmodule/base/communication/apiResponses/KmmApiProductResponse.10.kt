package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

// Nested product models (shipping, sticker and timestamps) whose fields are optional and default to null.
@Serializable
class KmmApiProductResponse : KmmApiBaseResponse() {

    /**
     * Default values make every key optional when decoding. With default Json settings, fields
     * still equal to their default are left out on encoding.
     */
    @Serializable
    data class ApiProductShipping(
        var availability: ApiProductAvailability? = null,
        var cost: Int? = null,
        var originalCost: Int? = null,
        var deliveryDate: String? = null
    )

    @Serializable
    data class ApiProductSticker(
        var name: String? = null,
        var id: String? = null
    )

    @Serializable
    data class ApiProductTimestamps(
        var created: Long? = null,
        var updated: Long? = null
    )
}
