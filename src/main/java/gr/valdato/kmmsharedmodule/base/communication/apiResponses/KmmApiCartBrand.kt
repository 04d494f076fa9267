/*
 * Decodes a cart brand as three optional strings, each null when absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiCartBrand {
    var id: String? = null
    var name: String? = null
    var value: String? = null

}
