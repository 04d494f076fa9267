/*
 * Serializable address record where every property defaults to null, so kotlinx.serialization
 * treats each key as optional and a payload lacking some still decodes.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiAddress {
    var id: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var street: String? = null
    var streetNo: String? = null
    var areaCode: String? = null
    var countryCode: String? = null
    var phone: String? = null
    var city: String? = null
    var state: String? = null
    var zipCode: String? = null
    var doorBell: String? = null
    var floor: String? = null
    /**
     * Nullable, so an absent value stays distinct from false.
     */
    var isDefault: Boolean? = null
    var deliveryComments: String? = null
}
