/*
 * Holds a chosen shipping address as a mutable, serializable record, where every field is nullable
 * and starts as null except countryCode, so a decoded instance carries only what the payload
 * supplied.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiSelectedShippingAddress {
    var firstName: String? = null
    var lastName: String? = null
    var street: String? = null
    var streetNo: String? = null
    var zipCode: String? = null
    var areaCode: String? = null
    /**
     * A payload that omits countryCode decodes to "GR", while an explicit null stays null.
     */
    var countryCode: String? = "GR"
    var country: String? = null
    var state: String? = null
    var phone: String? = null
    var email: String? = null
    var company: String? = null
    var city: String? = null
    var doorBell: String? = null
    var floor: String? = null
    var deliveryComments: String? = null
    var invoice: KmmApiCheckoutAddressInvoice? = null
    var isBoxNow: Boolean? = null
    var isCleverPoint: Boolean? = null
}
