/*
 * Serializable state record linking a ShippingArea to its ShippingAreaCountry; every field
 * defaults to null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class ShippingAreaState {
    var id: Long? = null
    var name: String? = null
    var code: String? = null
    var country: ShippingAreaCountry? = null
}
