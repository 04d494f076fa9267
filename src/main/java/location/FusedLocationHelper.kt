package location

import android.app.Activity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

/**
 * Hands out the fused location client that the store locator reads the user's position from.
 */
object FusedLocationHelper {
    fun getClient(activity: Activity): FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(activity)
}
