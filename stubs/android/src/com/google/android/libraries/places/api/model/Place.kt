/*
 * Stand-in for the Places SDK (served only at versions that lack this API): a place, with only the
 * fields a request asked for filled in.
 */
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place internal constructor(
    val id: String?,
    val name: String?,
    val address: String?,
    val latLng: LatLng?,
) {
    enum class Field { ID, NAME, ADDRESS, LAT_LNG }
}

class AutocompleteSessionToken private constructor(private val token: String) {

    override fun toString(): String = token

    companion object {
        private var last = 0L

        @JvmStatic
        @Synchronized
        fun newInstance(): AutocompleteSessionToken = AutocompleteSessionToken("session-" + ++last)
    }
}

/** The rectangle between a south-west and a north-east corner. */
class RectangularBounds private constructor(val southwest: LatLng, val northeast: LatLng) {

    internal fun contains(point: LatLng): Boolean =
        point.latitude in southwest.latitude..northeast.latitude && point.longitude in southwest.longitude..northeast.longitude

    companion object {
        @JvmStatic
        fun newInstance(southwest: LatLng, northeast: LatLng) = RectangularBounds(southwest, northeast)
    }
}
