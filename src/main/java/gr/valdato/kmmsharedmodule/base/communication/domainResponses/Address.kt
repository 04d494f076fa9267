package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

/**
 * A saved delivery address, as the address screens, the cart and the checkout show it. Every
 * field defaults to null, so payloads missing any key still decode; isSelected starts false.
 */
@Serializable
class Address {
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
    var isDefault: Boolean? = null
    var deliveryComments: String? = null
    var isSelected: Boolean = false

    /**
     * The address list reads the selection under this name; it is isSelected.
     */
    val selected: Boolean
        get() = isSelected
}
