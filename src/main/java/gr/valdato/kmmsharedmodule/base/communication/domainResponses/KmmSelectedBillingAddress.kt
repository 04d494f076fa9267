/*
 * Serializable billing address chosen at checkout. Every field is nullable and defaults to null,
 * so missing keys decode without error.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmSelectedBillingAddress {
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
    /**
     * Invoice details nest as their own serialized object, and stay null when the address has
     * none.
     */
    var invoice: KmmCheckoutAddressInvoice? = null
}
