/*
 * Holds one selected pickup point decoded with kotlinx.serialization: each property reads the JSON
 * key named in its SerialName, and an absent key leaves that property null.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class KmmApiSelectedCleverPoint {
    @SerialName("AddressLine1")
    var address: String? = null

    @SerialName("ZipCode")
    var zipCode: String? = null

    @SerialName("City")
    var city: String? = null

    /**
     * The "Phones" value is read into a single string.
     */
    @SerialName("Phones")
    var phone: String? = null

    @SerialName("Name")
    var name: String? = null

    @SerialName("StationId")
    var stationId: String? = null

    @SerialName("Prefix")
    var prefix: String? = null

    @SerialName("Code")
    var code: String? = null

    /**
     * Null means the key was absent, which is distinct from an explicit false.
     */
    @SerialName("IsOperationalForCOD")
    var codeAvailable: Boolean? = null
}
