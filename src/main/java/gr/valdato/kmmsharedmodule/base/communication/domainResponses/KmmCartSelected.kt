/*
 * Serializable mutable record; every field is nullable and defaults to null, so decoding accepts
 * input that omits any key.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class  KmmCartSelected () {
    var originalValue : String? = null
    var attribute : String? = null
    var mapType : String? = null
    var displayValue : String? = null
    var id : String? = null
    var vendorId : String? = null
    var quantity : Int? = null
}
