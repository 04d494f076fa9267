/*
 * Holds invoice address details as a serializable class whose fields all default to null, so keys
 * absent from input decode as null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutAddressInvoice {
    var name    : String ?= null
    var occupation    : String ?= null
    var address    : String ?= null
    var zipCode    : String ?= null
    var city    : String ?= null
    var doy    : String ?= null
    var doyName    : String ?= null
    var vatNumber    : String ?= null
}
