/*
 * Turns a device location into a RadUserAddress through the platform Geocoder, asking for at most
 * two candidate addresses and keeping results in a shared in-memory map keyed by coordinates.
 * reverseGeocode first checks that map under the object's lock. On API 33 and later it uses the
 * listener form of getFromLocation; on older releases it runs the blocking form on the IO
 * dispatcher under a 4-second timeout. Every successful lookup flows through reportAddresses,
 * which picks the first candidate with a street and hands it to convertAddress.
 */
package app.map

import addresspicker.RadUserAddress
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

internal object MapUtils {

    /**
     * Reads and writes in this object lock on the object itself, and within this object only the
     * API 33 listener path stores entries.
     */
    var addressCache = HashMap<String, List<Address>>()

    fun reverseGeocode(coordinate: Location, context: Context, locale: Locale, completionBlock: (RadUserAddress?) -> Unit) {
        val geocoder = Geocoder(context, locale)
        // Longitude comes first, so longitude 13.4 and latitude 52.5 give the key "13.4 52.5".
        val cacheKey = "${coordinate.longitude} ${coordinate.latitude}"

        try {
            // A cached non-empty list is reported at once on the caller's thread and the lookup is
            // skipped, while an empty list falls through to a fresh lookup.
            synchronized(this) { addressCache[cacheKey] }?.takeIf { it.isNotEmpty() }?.let {
                reportAddresses(it, completionBlock)
                return
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                geocoder.getFromLocation(coordinate.latitude, coordinate.longitude, 2, object : Geocoder.GeocodeListener {
                    override fun onGeocode(addresses: MutableList<Address>) {
                        CoroutineScope(Dispatchers.Main).launch { cacheAndReport(cacheKey, completionBlock, addresses) }
                    }

                    override fun onError(errorMessage: String?) {
                        Log.e("MapUtils", errorMessage.toString())
                        CoroutineScope(Dispatchers.Main).launch { completionBlock(null) }
                    }
                })
            } else {
                // Blocking lookup off the main thread, bounded by a timeout; results are delivered on the main thread.
                val currentScope = CoroutineScope(Dispatchers.IO)
                currentScope.launch {
                    try {
                        // On timeout, withTimeout throws a cancellation exception, which the catch
                        // below turns into a null result on the main thread.
                        val addresses = withTimeout(4000) {
                            CoroutineScope(Dispatchers.IO).async { geocoder.getFromLocation(coordinate.latitude, coordinate.longitude, 2) }.await()
                        }
                        withContext(Dispatchers.Main) {
                            reportAddresses(addresses, completionBlock)
                        }
                    } catch (e: Exception) {
                        Log.e("MapUtils", e.toString())
                        withContext(Dispatchers.Main) {
                            completionBlock(null)
                        }
                    }
                }.invokeOnCompletion { throwable ->
                    if (throwable is CancellationException) {
                        // Reached only if the job itself ends cancelled, and the null is then
                        // reported on whichever thread completes the job.
                        Log.e("MapUtils", "Geocoding operation timed out")
                        completionBlock(null)
                    }
                }
            }
        } catch (e: IOException) {
            Log.e("MapUtils", e.toString())
            completionBlock(null)
        }
    }

    fun reportAddresses(apiAddresses: List<Address>?, completionBlock: (RadUserAddress?) -> Unit) {
        if (!apiAddresses.isNullOrEmpty()) {
            // Only the first two candidates are checked: if the first lacks a thoroughfare but the
            // second has one, the second is converted; otherwise the result is null.
            if (apiAddresses[0].thoroughfare != null) {
                completionBlock(convertAddress(apiAddresses[0]))
            } else if (apiAddresses.size > 1 && apiAddresses[1].thoroughfare != null) {
                completionBlock(convertAddress(apiAddresses[1]))
            } else {
                completionBlock(null)
            }
        } else {
            completionBlock(null)
        }
    }

    fun isFarFrom(pinLocation: Location, currentPosition: LatLng?): Boolean {
        currentPosition ?: return false
        // A distance strictly greater than 1000 metres counts as far, and a null position is never
        // far.
        return distanceMeters(pinLocation, currentPosition) > 1000f
    }

    fun distanceMeters(startLocation: Location, endLocation: LatLng): Float {
        val results = FloatArray(1)
        Location.distanceBetween(startLocation.latitude, startLocation.longitude, endLocation.latitude, endLocation.longitude, results)
        return results[0]
    }

    fun convertAddress(apiAddress: Address?): RadUserAddress? {
        // Without both coordinates no address is built and null is returned.
        if (apiAddress?.hasLatitude() == true && apiAddress.hasLongitude()) {
            val userAddress = RadUserAddress()
            userAddress.latitude = apiAddress.latitude
            userAddress.longitude = apiAddress.longitude

            apiAddress.locality?.takeIf { it != "None" }?.let { userAddress.city = it }
            apiAddress.thoroughfare?.let { userAddress.street = it }
            apiAddress.subThoroughfare?.let { userAddress.streetNumber = it }
            apiAddress.postalCode?.let {
                // Spaces are removed, so "10 115" becomes "10115".
                userAddress.postalCode = it.replace(" ", "")
            }
            apiAddress.countryName?.let { userAddress.country = it }
            return userAddress
        }
        return null
    }

    private fun cacheAndReport(cacheKey: String, completionBlock: (RadUserAddress?) -> Unit, addresses: List<Address>) {
        synchronized(this) { addressCache[cacheKey] = addresses }
        reportAddresses(addresses, completionBlock)
    }
}
