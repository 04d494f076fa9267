/*
 * Mutable data holder for address parts and coordinates, with the coordinates defaulting to 0.0.
 */
package addresspicker

data class RadUserAddress(
    var street: String? = null,
    var streetNumber: String? = null,
    var postalCode: String? = null,
    var city: String? = null,
    var country: String? = null,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
)
