/*
 * Copies an Android Location's latitude and longitude into a new KmmLocation; no other Location
 * fields are carried over.
 */
package gr.valdato.MVI_Base_Android.utilities

import android.location.Location
import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmLocation

internal fun Location.toKmmLocation(): KmmLocation {
	val kmmLocation = KmmLocation()
	kmmLocation.latitude = latitude
	kmmLocation.longitude = longitude
	return kmmLocation
}
