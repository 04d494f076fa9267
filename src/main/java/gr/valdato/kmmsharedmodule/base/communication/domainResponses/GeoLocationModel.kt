/*
 * Serializable coordinate pair that can also record its distance from a user's position. The two
 * copy constructors take another model's coordinates and compute distanceFromUser against
 * googleLocation, which builds a fresh GoogleLocation on each read.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import geo.GoogleLocation
import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmLocation
import kotlinx.serialization.Serializable

@Serializable
class GeoLocationModel {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var distanceFromUser: Float = 0.0f
        private set

    constructor(latitude: Double, longitude: Double) {
        this.latitude = latitude
        this.longitude = longitude
    }

    constructor(model: GeoLocationModel, location: GoogleLocation) {
        this.latitude = model.latitude
        this.longitude = model.longitude
        // A null result from distanceTo becomes 0; because of the private setter, code outside
        // this class can only read distanceFromUser.
        this.distanceFromUser = (location.distanceTo(googleLocation) ?: 0.0).toFloat()
    }

    /** The store locator hands the user's position over as a KmmLocation. */
    constructor(geoLocation: GeoLocationModel, userLocation: KmmLocation) :
        this(geoLocation, GoogleLocation().apply { latitude = userLocation.latitude; longitude = userLocation.longitude })

    /**
     * Each read builds a new GoogleLocation, so changes made to it never reach this model.
     */
    val googleLocation: GoogleLocation
        get() {
            val location = GoogleLocation()
            location.latitude = latitude
            location.longitude = longitude
            return location
        }

}
