/*
 * Holds the address fields of a request as nullable, mutable properties, which the inherited
 * toJsonRequest encodes to JSON using this subclass's serializer.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.Serializable

@Serializable
open class KmmApiAddressRequest : KmmApiBaseRequest() {
    var firstName: String? = null

    var lastName: String? = null

    var street: String? = null

    var streetNo: String? = null

    var areaCode: String? = null

    /**
     * Starts as "GR" rather than null, unlike the other fields, so callers only set it for other
     * countries.
     */
    var countryCode: String? = "GR"

    var phone: String? = null

    var doorBell: String? = null

    var floor: String? = null

    var isDefault: Boolean? = null

    var deliveryComments: String? = null

}
