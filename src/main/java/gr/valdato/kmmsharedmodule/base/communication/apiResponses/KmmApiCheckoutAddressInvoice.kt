/*
 * Serializable holder of invoice details for checkout; every field is nullable and starts as null,
 * so absent keys stay null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmApiCheckoutAddressInvoice {
    var name: String? = null
    var occupation: String? = null
    var address: String? = null
    var zipCode: String? = null
    var city: String? = null
    var doy: String? = null
    var doyName: String? = null
    var vatNumber: String? = null
}
