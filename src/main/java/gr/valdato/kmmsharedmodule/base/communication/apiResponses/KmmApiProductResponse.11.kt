package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
class KmmApiProductResponse : KmmApiBaseResponse() {
    @Serializable
    data class ApiProductVariation(
        var sku: String? = null,
        var slug: String? = null,
        var attributes: ArrayList<ApiProductAttribute>? = null
    ) {
        /**
         * Empty companion lets extension functions be called on the class name.
         */
        companion object
    }

    @Serializable
    data class ApiProductVendor(
        var id: String? = null,
        var name: String? = null,
        var rating: Rating? = null,
        var memberSince: String? = null,
        var cyprusShipping: Boolean? = null
    ) {
        companion object
    }
}
