/*
 * Country at the end of the area, state and country chain, decoded with kotlinx.serialization.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiShippingAreaCountry {
    var id: Long? = null
    var name: String? = null
    var code: String? = null
    var iso3Code: String? = null
    /**
     * Nullable, so a payload that omits this flag stays distinguishable from an explicit false.
     */
    var postalCodeMandatory: Boolean? = null
    var postalCodeRegex: String? = null
}
