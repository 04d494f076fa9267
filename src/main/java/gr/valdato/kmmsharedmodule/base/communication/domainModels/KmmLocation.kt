package gr.valdato.kmmsharedmodule.base.communication.domainModels

import geo.GoogleLocation

/**
 * A latitude and longitude handed between the store-locator screen and its view model; either may
 * be null.
 */
class KmmLocation(
    var latitude: Double? = null,
    var longitude: Double? = null
) {
    constructor(location: GoogleLocation) : this(location.latitude, location.longitude)
}
