package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

/**
 * Cart Vendor Object
 * - `id`
 * - `name`
 * - `Rating`
 */
@Serializable
class KmmApiCartVendor {
    /**
     * Every field defaults to null, so JSON lacking any key still deserializes.
     */
    var id: String? = null
    var name: String? = null
    var rating: Rating? = null
}
