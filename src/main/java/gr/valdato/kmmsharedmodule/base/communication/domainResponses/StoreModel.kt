/*
 * Serializable store record whose coordinates are turned on demand into a GeoLocationModel;
 * calculateDistance rebuilds that model against a user location and copies its distanceFromUser
 * into distance.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable
import geo.GoogleLocation as UserLocation

@Serializable
class StoreModel {
    var name: String? = null
    var longitude: Double? = null
    var latitude: Double? = null
    var phoneNum: String? = null
    var email: String? = null
    var address: String? = null
    var calendarInfo: String? = null
    var geoLocation: GeoLocationModel? = null
    var distance: Float? = null
    var city: String? = null
    var postalCode: String? = null

    /**
     * makeGeoLocation runs first so geoLocation follows the current coordinates; if either
     * coordinate is null, the previous geoLocation, possibly null, is kept.
     */
    fun calculateDistance(userLocation: UserLocation) {
        makeGeoLocation()
        geoLocation?.let {
            geoLocation = GeoLocationModel(it, userLocation)
        }
        distance = geoLocation?.distanceFromUser
    }

    fun makeGeoLocation() {
        if (latitude != null && longitude != null) {
            geoLocation = GeoLocationModel(latitude!!, longitude!!)
        }
    }
}
