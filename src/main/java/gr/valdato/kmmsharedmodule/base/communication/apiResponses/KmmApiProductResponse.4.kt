package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiProductResponse : KmmApiBaseResponse()
{
    @Serializable
    data class ApiProductGroups (
        var name: String? = null,
        val displayOptions: String? = null,
        var values: ArrayList<ApiProductGroupsValues>? = null)


    /**
     * Every field defaults to null, so absent JSON keys decode without error; entries in
     * properties may also be null.
     */
    @Serializable
    data class ApiProductFeature (
        var code: String? = null,
        var description: String? = null,
        var id: String? = null,
        var name: String? = null,
        var properties: List<ApiProductProperty?>? = null,
        var showName: Boolean? = null)
}
