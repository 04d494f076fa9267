/*
 * Holds one shipping area decoded with kotlinx.serialization; it links to its state, which in turn
 * links to its country.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiShippingArea {
    var id: Long? = null
    var name: String? = null
    var code: String? = null
    var zipCode: String? = null
    var state: KmmApiShippingAreaState? = null
}
