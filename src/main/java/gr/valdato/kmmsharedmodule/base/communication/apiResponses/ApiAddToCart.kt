/*
 * Serializable add-to-cart response holding a numeric code and a notice text, both null until set.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiAddToCart {
    var code: Int? = null
    var notice: String? = null
}
