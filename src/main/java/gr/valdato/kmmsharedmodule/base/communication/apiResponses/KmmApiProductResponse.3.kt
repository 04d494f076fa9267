package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

/**
 * Declares no fields of its own; any serialized fields come from KmmApiBaseResponse.
 */
@Serializable
class KmmApiProductResponse : KmmApiBaseResponse() {
    // Nested product types; every field is optional and defaults to null.
    @Serializable
    data class ApiProductAvailability(
        var days: Int? = null,
        var name: String? = null
    )
    /**
     * With these defaults, a missing JSON key leaves the field null instead of failing decoding.
     */
    @Serializable
    data class ApiProductCategory(
        var id: Int? = null,
        var name: String? = null,
        var path: String? = null,
        var adultContent: Boolean? = null
    )
}
