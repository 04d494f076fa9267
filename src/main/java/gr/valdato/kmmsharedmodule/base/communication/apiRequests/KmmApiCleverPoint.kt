/*
 * Maps one pickup point record to and from JSON through kotlinx.serialization, binding each
 * capitalized key to a property by its SerialName.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
class KmmApiCleverPoint {
    @SerialName("AddressLine1")
    var addressLine1: String? = null

    @SerialName("ZipCode")
    var zipCode: String? = null

    @SerialName("City")
    var city: String? = null

    /**
     * Phones is a single string, not a list.
     */
    @SerialName("Phones")
    var phones: String? = null

    @SerialName("Name")
    var name: String? = null

    @SerialName("StationId")
    var stationId: String? = null

    @SerialName("Prefix")
    var prefix: String? = null

    @SerialName("Code")
    var code: String? = null

    /**
     * The nullable Boolean keeps a missing key, left null, apart from an explicit false.
     */
    @SerialName("IsOperationalForCOD")
    var isOperationalForCOD: Boolean? = null
}
