package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class KmmApiProductResponse : KmmApiBaseResponse() {

    @Serializable
    class ApiProductModel {
        /**
         * Each part defaults to null, so callers must treat any of them as absent.
         */
        var category: ApiProductCategory? = null

        // The API sends the manufacturer under the "brand" key
        @SerialName("brand")
        var manufacturer: ApiProductManufacturer? = null
        var meta: ApiProductMeta? = null

        var vendor: ApiProductVendor? = null

        var shipping: ApiProductShipping? = null

        var groups: ApiProductGroups? = null
    }

    /**
     * Every field defaults to null, so an offer missing any key still decodes. Equality and
     * hashCode use all fields, so reassigning one changes the hash.
     */
    @Serializable
    data class ApiProductOffer(
        var exclusive: Boolean? = null,
        var id: String? = null,
        var name: String? = null,
        var listPrice: Int? = null,
        var masterProductId: String? = null,
        var price: Int? = null,
        var quantity: Int? = null,
        var recommended: Boolean? = null,

        var timestamps: ApiProductTimestamps? = null,

        var vendor: ApiProductVendor? = null,

        var shipping: ApiProductShipping? = null,

        var leaf: KmmApiCartLeaf? = null
    )
}
