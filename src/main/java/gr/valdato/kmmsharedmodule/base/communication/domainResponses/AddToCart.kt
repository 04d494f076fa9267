package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

/**
 * Fields default to null, so an add-to-cart answer without code or notice still decodes.
 */
@Serializable
class AddToCart {
    var code: Int? = null
    var notice: String? = null
}
