/*
 * State decoded with kotlinx.serialization, sitting between a shipping area and its country; each
 * field defaults to null when absent.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiShippingAreaState {
    var id: Long? = null
    var name: String? = null
    var code: String? = null
    var country: KmmApiShippingAreaCountry? = null
}
