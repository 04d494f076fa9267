/*
 * Holds one parcel locker's details, decoded from JSON by kotlinx.serialization; each property
 * reads the matching boxnow-prefixed key and stays null when that key is missing.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class KmmApiBoxNow {
    @SerialName("boxnowLockerId")
    var lockerId: String? = null
    /**
     * Latitude and longitude are strings, so callers must parse them before using them as numbers.
     */
    @SerialName("boxnowLockerLat")
    var lockerLat: String? = null
    @SerialName("boxnowLockerLng")
    var lockerLng: String? = null
    @SerialName("boxnowLockerName")
    var lockerName: String? = null
    @SerialName("boxnowLockerPostalCode")
    var lockerPostalCode: String? = null
    @SerialName("boxnowLockerAddressLine1")
    var lockerAddressLine1: String? = null
    @SerialName("boxnowLockerAddressLine2")
    var lockerAddressLine2: String? = null


}
