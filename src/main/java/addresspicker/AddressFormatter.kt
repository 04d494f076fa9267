/*
 * Renders a possibly null address as one line: street and number joined by a space, then postal
 * code and city after commas, e.g. "Main", "5", "123", "X" gives "Main 5, 123, X".
 */
package addresspicker

fun RadUserAddress?.formatAddress(): String {
    var addressString = ""
    if (!this?.street.isNullOrEmpty()) {
        addressString += this!!.street
    }
    if (!this?.streetNumber.isNullOrEmpty()) {
        if (addressString.isNotEmpty()) {
            addressString += " "
        }
        addressString += this!!.streetNumber
    }
    if (!this?.postalCode.isNullOrEmpty()) {
        if (addressString.isNotEmpty()) {
            addressString += ", "
        }
        addressString += this!!.postalCode
    }
    // A city equal to the literal "None" is skipped like an empty one; a null receiver yields "".
    if (!this?.city.isNullOrEmpty() && this?.city != "None") {
        if (addressString.isNotEmpty()) {
            addressString += ", "
        }
        addressString += this!!.city
    }
    return addressString
}
