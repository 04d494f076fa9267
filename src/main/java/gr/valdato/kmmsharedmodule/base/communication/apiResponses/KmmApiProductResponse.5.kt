package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiProductResponse : KmmApiBaseResponse() {


    /**
     * Every field defaults to null, so kotlinx.serialization decodes objects missing any key
     * instead of throwing.
     */
    @Serializable
    data class ApiProductGroupsValues(
        var originalValue: String? = null,
        var attribute: String? = null,
        var mapType: String? = null,
        var displayValue: String? = null,
        var isSelected: Boolean? = null
    )

    @Serializable
    data class ApiProductImage(
        var filename: String? = null,
        var url: String? = null
    )

}
