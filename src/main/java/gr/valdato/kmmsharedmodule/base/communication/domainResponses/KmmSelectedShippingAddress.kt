/*
 * Holds a serializable shipping address whose fields all default to null, so keys missing from
 * decoded input stay null; it nests invoice details.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmSelectedShippingAddress {
    var firstName: String? = null
    var lastName: String? = null
    var street: String? = null
    var streetNo: String? = null
    var zipCode: String? = null
    var countryCode: String? = null
    var country: String? = null
    var state: String? = null
    var phone: String? = null
    var email: String? = null
    var company: String? = null
    var city: String? = null
    var doorBell: String? = null
    var floor: String? = null
    var deliveryComments: String? = null
    var invoice: KmmCheckoutAddressInvoice? = null
    /**
     * Nullable, so an absent flag stays null rather than false.
     */
    var isBoxNow: Boolean? = null
    var isCleverPoint: Boolean? = null
}
