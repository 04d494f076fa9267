/*
 * Serializable locker record with nullable text fields and three flags that default to false; its
 * one method joins the name, both address lines and the postal code into a display line.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmBoxNow {
    var lockerId: String? = null
    var lockerLat: String? = null
    var lockerLng: String? = null
    var lockerName: String? = null
    var lockerPostalCode: String? = null
    var lockerAddressLine1: String? = null
    var lockerAddressLine2: String? = null
    var isFilled: Boolean = false
    var isChosen: Boolean = false
    var isSelected: Boolean = false

    fun createUIBoxNowString(): String {
        // A null field shows up as the text null, and the commas stay.
        return "${lockerName}, ${lockerAddressLine1}, ${lockerAddressLine2}, ${lockerPostalCode}"
    }
}
