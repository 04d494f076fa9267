/*
 * Holds a billing address from an API response as nullable strings plus a nested invoice object,
 * decoded by the serializer that kotlinx.serialization generates for the class.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiSelectedBillingAddress {
    /**
     * Every property defaults to null, so a key missing from the input leaves that field null
     * instead of failing decoding.
     */
    var firstName: String? = null
    var lastName: String? = null
    var street: String? = null
    var streetNo: String? = null
    var zipCode: String? = null
    var areaCode: String? = null
    var countryCode: String? = null
    var country: String? = null
    var state: String? = null
    var phone: String? = null
    var email: String? = null
    var vatNumber: String? = null
    var company: String? = null
    var city: String? = null
    var doorBell: String? = null
    var floor: String? = null
    var deliveryComments: String? = null
    /**
     * The nested invoice is decoded with KmmApiCheckoutAddressInvoice's own serializer, so that
     * type must also be serializable.
     */
    var invoice: KmmApiCheckoutAddressInvoice? = null
}
