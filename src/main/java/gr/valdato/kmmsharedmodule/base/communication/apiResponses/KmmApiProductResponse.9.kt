package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import java.util.ArrayList

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

@Serializable
class KmmApiProductResponse : KmmApiBaseResponse() {
    /**
     * SerialName fixes each JSON key, so renaming a property does not change the wire format.
     * Every field defaults to null, so absent keys decode as null.
     */
    @SerialName("assets")
    var assets: List<String>? = null
    @SerialName("stockLevel")
    var stockLevel: Int? = null
    @SerialName("id")
    var id: String? = null
    @SerialName("imageUrl")
    var imageUrl: String? = null
    @SerialName("imageUrls")
    var imageUrls: List<String>? = null
    @SerialName("name")
    var name: String? = null
    @SerialName("price")
    var price: Int? = null
    @SerialName("excerpt")
    var excerpt: String? = null
    @SerialName("description")
    var description: String? = null
    @SerialName("availableStock")
    var availableStock: Int? = null
    @SerialName("inStock")
    var inStock: Boolean? = null
    @SerialName("offers")
    var offers: List<ApiProductOffer>? = null
    @SerialName("specifications")
    var specifications : List<ApiProductSpec>? = null
    @SerialName("parts")
    var parts: List<String>? = null

    @Serializable
    data class ApiProductOffer(
        val exclusive: Boolean? = null,
        val id: String? = null,
        val name: String? = null,
        val listPrice: Int? = null,
        val masterProductId: String? = null,
        val price: Int? = null,
        val quantity: Int? = null,
        val recommended: Boolean? = null,
        val timestamps: ApiProductTimestamps? = null,
        val vendor: ApiProductVendor? = null,
        val shipping: ApiProductShipping? = null,
        val leaf: KmmApiCartLeaf? = null
    )

    /**
     * Only value lacks a default, so a payload without that key fails to decode, while an explicit
     * null is accepted. Its elements stay JsonPrimitive, so string, number and boolean entries
     * keep their JSON form.
     */
    @Serializable
    data class ApiProductProperty(
        var id: String? = null,
        var name: String? = null,
        var parentId: String? = null,
        // Required in the payload, but may be null
        var value: ArrayList<JsonPrimitive>?,
        var suffix: String? = null,
        var prefix: String? = null,
        var description: String? = null
    )

}
