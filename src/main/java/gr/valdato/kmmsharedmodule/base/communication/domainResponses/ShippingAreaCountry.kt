/*
 * Serializable country record reached through ShippingAreaState.country; every field is nullable.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class ShippingAreaCountry {
    var id: Long? = null
    var name: String? = null
    var code: String? = null
    var iso3Code: String? = null
    var postalCodeMandatory: Boolean? = null
    /**
     * Stored as plain text; nothing in this class matches codes against it.
     */
    var postalCodeRegex: String? = null
}
