package geo

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A point on the map: the user's position or a store's. Both coordinates are null until set.
 */
class GoogleLocation {
    var latitude: Double? = null
    var longitude: Double? = null

    /**
     * Great-circle distance to other in metres, or null when a coordinate of either point is
     * missing.
     */
    fun distanceTo(other: GoogleLocation): Double? {
        val lat1 = latitude ?: return null
        val lon1 = longitude ?: return null
        val lat2 = other.latitude ?: return null
        val lon2 = other.longitude ?: return null
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
        return 2 * EARTH_RADIUS_METRES * asin(sqrt(a))
    }

    private companion object {
        const val EARTH_RADIUS_METRES = 6_371_000.0
    }
}
