/*
 * Drives an address-picking map screen: it receives a GoogleMap asynchronously, listens for camera
 * movement, and reverse geocodes the camera target each time the map settles, passing any address
 * found to the delegate view. Location updates from the GPS and network providers center the
 * camera on the first fix, and then the updates are removed. Text search goes through the Places
 * SDK, where autocomplete predictions share a session token that is reused for up to two minutes.
 * The token is dropped after a place fetch or a failure. initPlaces must run before search or
 * place fetch, and both load methods call it; selectedAddress and lastLocation are the shared
 * state read back by callers and by the pin-distance check.
 */
package addresspicker

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.util.Log
import app.map.MapUtils
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import org.joda.time.DateTime
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * Registered as both camera listeners in the load methods; every delegate, fragment and location
 * manager call is null-safe, so a null argument turns that feature off.
 */
internal class AddressPickerViewModel(
    weakContext: WeakReference<Context?>,
    private val mapFragment: SupportMapFragment?,
    private val locationManager: LocationManager?,
    private val apiKey: String,
    private val locale: Locale,
    private val delegate: AddressPickerView?
) : OnCameraIdleListener,
    OnCameraMoveStartedListener {
    private var map: GoogleMap? = null
    private var placesClient: PlacesClient? = null
    /**
     * Token paired with its creation time, which isSessionValid compares against now; null means
     * the next autocomplete request creates a new token.
     */
    private var sessionTokenState: Pair<AutocompleteSessionToken, DateTime>? = null
    /**
     * Set only from a location fix, so it stays null until one arrives; until then recentering
     * does nothing and the pin-distance check receives null.
     */
    private var lastLocation: LatLng? = null
    /**
     * True once the camera has been centered on a fix; while it is true, the listener ignores
     * further fixes.
     */
    private var cameraCentered = false
    /**
     * Written by setAddress and read by getAddress2; when it is non-null, the first location fix
     * is also reverse geocoded and the camera zooms to the result.
     */
    private var selectedAddress: RadUserAddress? = null

    // Centers the camera once on the first location fix received while the map is ready
    private val locationListener = LocationListener { location ->
        if (map != null && !cameraCentered) {
            lastLocation = LatLng(location.latitude, location.longitude)
            // Updates are removed before the flag is set, because stopLocationUpdates resets
            // cameraCentered to false.
            stopLocationUpdates()
            cameraCentered = true
            lastLocation?.let {
                val position = CameraPosition.Builder().target(it).zoom(15f).build()
                map?.animateCamera(CameraUpdateFactory.newCameraPosition(position))
            }
            if (selectedAddress != null) {
                // moveCamera true makes a successful geocode animate the camera again, this time
                // to zoom 18 on the geocoded point.
                reverseGeocode(location, true)
            }
        }
    }
    private val context: Context?

    init {
        // Resolved only once here; if the weak referent is already gone, context stays null and
        // both Places setup and reverse geocoding are skipped.
        context = weakContext.get()
        delegate?.showLoading()
    }

    /**
     * Sets up Places, then waits for the map and registers this object for camera idle and
     * move-start events before showing the default view; no location updates are requested.
     */
    fun loadMapAsync() {
        initPlaces()
        mapFragment?.getMapAsync { map ->
            this@AddressPickerViewModel.map = map
            this@AddressPickerViewModel.map?.setOnCameraIdleListener(this@AddressPickerViewModel)
            this@AddressPickerViewModel.map?.setOnCameraMoveStartedListener(
                this@AddressPickerViewModel
            )
            moveCameraToDefault()
        }
    }

    /**
     * Same as loadMapAsync, but it also starts GPS and network updates once the map is ready, so
     * the listener's map check passes when the first fix arrives.
     */
    fun loadMapAsyncWithLocation() {
        initPlaces()
        mapFragment?.getMapAsync { map ->
            this@AddressPickerViewModel.map = map
            this@AddressPickerViewModel.map?.setOnCameraIdleListener(this@AddressPickerViewModel)
            this@AddressPickerViewModel.map?.setOnCameraMoveStartedListener(
                this@AddressPickerViewModel
            )
            moveCameraToDefault()
            enableGpsUpdates()
            enableNetworkUpdates()
        }
    }

    /**
     * Registers only if the device lists a GPS provider; with a 50 ms interval and 0 m distance,
     * every fix is delivered until the listener removes itself.
     */
    @SuppressLint("MissingPermission")
    fun enableGpsUpdates() {
        locationManager?.let {
            if (it.allProviders?.contains(LocationManager.GPS_PROVIDER) == true) {
                it.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, UPDATE_RATE_GPS_MILLIS.toLong(),
                    UPDATE_RATE_DISTANCE_METERS.toFloat(), locationListener
                )
            }
        }
    }

    /**
     * Shares the listener with the GPS registration, so whichever provider fixes first centers the
     * camera, and removeUpdates then drops both registrations.
     */
    @SuppressLint("MissingPermission")
    fun enableNetworkUpdates() {
        locationManager?.let {
            if (it.allProviders?.contains(LocationManager.NETWORK_PROVIDER) == true) {
                it.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    UPDATE_RATE_NETWORK_MILLIS.toLong(),
                    UPDATE_RATE_DISTANCE_METERS.toFloat(), locationListener
                )
            }
        }
    }

    fun stopLocationUpdates() {
        // Clearing the flag lets a later registration center the camera again.
        cameraCentered = false
        locationManager?.removeUpdates(locationListener)
    }

    fun clearSessionToken() {
        // The next requestAutocomplete then starts a fresh token.
        sessionTokenState = null
    }

    fun setAddress(address: RadUserAddress?) {
        selectedAddress = address
    }

    fun emitPinLocation(pinLocation: Location) {
        // Shows or hides the instructions based on MapUtils.isFarFrom for the pin and the last
        // fix, which may still be null.
        delegate?.setInstructionsVisible(MapUtils.isFarFrom(pinLocation, lastLocation))
    }

    /**
     * Fixed fallback view at zoom 10, applied on every map load; it does nothing before the map is
     * ready.
     */
    fun moveCameraToDefault() {
        val position = CameraPosition.Builder()
            .target(LatLng(37.98381, 23.727539))
            .zoom(10f).build()

        map?.animateCamera(CameraUpdateFactory.newCameraPosition(position))
    }

    fun moveCameraTo(
        location: LatLng?,
        zoomLevel: Float,
        animate: Boolean
    ) {
        try {
            // A null location returns from the whole method without moving the camera; exceptions
            // from building or applying the update are only printed.
            val position = CameraPosition.Builder().target(location ?: return).zoom(
                zoomLevel
            ).build()
            val move = CameraUpdateFactory.newCameraPosition(position)
            if (animate) map?.animateCamera(move) else map?.moveCamera(move)
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    /**
     * Retries once: a first null address triggers a second call with retry false, and a second
     * null ends the attempt. A non-null address becomes the selected address and is shown by the
     * delegate, and moveCamera animates the camera to it at zoom 18.
     */
    fun reverseGeocode(
        location: Location,
        moveCamera: Boolean,
        retry: Boolean = true
    ) {
        context?.let { context ->
            MapUtils.reverseGeocode(location, context, locale) { address ->

                if (address != null) {
                    setAddress(address)
                    delegate?.setAddressText(address.formatAddress())
                    delegate?.showAddress(address)
                    delegate?.showSearchCard()
                    if (moveCamera) {
                        moveCameraTo(LatLng(address.latitude, address.longitude), 18f, true)
                    }
                } else if (retry) reverseGeocode(location, moveCamera, false)
            }
        }
    }

    fun requestAutocomplete(searchTerm: String) {
        try {
            // Create a new session token.
            if (!isSessionValid()) {
                sessionTokenState = Pair(AutocompleteSessionToken.newInstance(), DateTime.now())
            }
            if (placesClient != null) {
                // The fallback token is never stored, because sessionTokenState was just set
                // above.
                val token = sessionTokenState?.first ?: AutocompleteSessionToken.newInstance()
                // Predictions are biased toward a fixed rectangle given by its south-west and
                // north-east corners, and restricted to country code "gr".
                val request = FindAutocompletePredictionsRequest.builder()
                    .setLocationBias(
                        RectangularBounds.newInstance(
                            LatLng(34.698854, 19.186141),
                            LatLng(42.074890, 27.380382)
                        )
                    )
                    .setCountries("gr")
                    .setSessionToken(token)
                    .setQuery(searchTerm)
                    .build()

                // Results arrive asynchronously; an empty list clears the delegate's predictions,
                // otherwise a copy of the list is passed on.
                placesClient?.findAutocompletePredictions(request)
                    ?.addOnSuccessListener { response: FindAutocompletePredictionsResponse ->
                        try {
                            // Get the results
                            if (response.autocompletePredictions.isEmpty()) {
                                delegate?.clearPredictions()
                            } else {
                                val predictions = ArrayList(
                                    response.autocompletePredictions
                                )
                                delegate?.showPredictions(predictions)
                            }
                        } catch (exp: Exception) {
                            exp.printStackTrace()
                        }
                        delegate?.showError()
                    }
                    ?.addOnFailureListener { exception: Exception ->
                        // Clear the session token.
                        clearSessionToken()
                        // The token was dropped so the next query starts a new session; only
                        // ApiException failures are logged, but every failure reports an error.
                        if (exception is ApiException) {
                            Log.e("AddressPickerViewModel", exception.toString())
                        }
                        delegate?.showError()
                    }
            }
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    /**
     * Called when the Google map is idle. Reverse geocodes the location at the camera target.
     */
    override fun onCameraIdle() {
        val location = Location("")
        // If the map or its camera target is unavailable, latitude and longitude fall back to 0.0.
        location.latitude = map?.cameraPosition?.target?.latitude ?: 0.0
        location.longitude = map?.cameraPosition?.target?.longitude ?: 0.0
        // The pin check runs first, and moveCamera false keeps the geocoded result from moving a
        // camera that has just settled.
        emitPinLocation(location)
        reverseGeocode(location, false)
        delegate?.setMapMoving(false)
    }

    override fun onCameraMoveStarted(reason: Int) {
        // The reason code is ignored, so any camera start is reported as moving.
        delegate?.setMapMoving(true)
    }

    /**
     * Returns the address last set by setAddress or by a successful reverse geocode, or null
     * before either.
     */
    fun getAddress2(): RadUserAddress? {
        return selectedAddress
    }

    /**
     * Fetches place details for the given placeId and moves the camera to the place
     *
     * @param placeId
     */
    fun fetchPlaceDetails(placeId: String?) {
        try {
            // Specify the fields to return.
            val placeFields = listOf(
                Place.Field.ID,
                Place.Field.NAME,
                Place.Field.ADDRESS,
                Place.Field.LAT_LNG
            )
            // Construct a request object, passing the place ID and fields array.
            val token = sessionTokenState?.first ?: AutocompleteSessionToken.newInstance()
            // Reuses the autocomplete session token when one exists, so this fetch closes that
            // session; both the success and failure handlers clear it.
            val request = FetchPlaceRequest.builder(placeId ?: "", placeFields)
                .setSessionToken(token)
                .build()
            placesClient?.fetchPlace(request)
                ?.addOnSuccessListener { response: FetchPlaceResponse ->
                    clearSessionToken()
                    // The text shown is the ADDRESS field requested in placeFields;
                    // selectedAddress changes only when the camera settles and onCameraIdle
                    // reverse geocodes the new target.
                    moveCameraToPlace(response.place)
                    delegate?.hideKeyboard()
                    val address = response.place.address
                    delegate?.setAddressText(address?.toString())
                    delegate?.showSearchCard()
                }
                ?.addOnFailureListener {
                    clearSessionToken()
                }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun recenterOnLastLocation() {
        // stopLocationUpdates resets cameraCentered, so it is set back to true to keep a late fix
        // from moving the camera; with no fix yet, only the updates are stopped.
        stopLocationUpdates()
        cameraCentered = true
        lastLocation?.let {
            val position = CameraPosition.Builder()
                .target(it)
                .zoom(15f).build()

            map?.animateCamera(CameraUpdateFactory.newCameraPosition(position))
        }
    }

    /**
     * It moves the camera at the Location of the [place] passed as parameter
     *
     * @param place
     */
    fun moveCameraToPlace(place: Place) {
        try {
            // Zooms to 20 on the place's coordinates, or on the same fixed target as
            // moveCameraToDefault when the place has none.
            val position = CameraPosition.Builder().target(place.latLng ?: LatLng(37.98381, 23.727539))
                .zoom(20f).build()
            map?.animateCamera(CameraUpdateFactory.newCameraPosition(position))
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    /**
     * Valid only within two minutes of creation: 2 * 60 * 1000 = 120000 ms, so an age of 120000 ms
     * still counts and 120001 ms does not; a null state is invalid.
     */
    fun isSessionValid(): Boolean {
        return sessionTokenState != null
                && sessionTokenState?.second
            ?.let { DateTime.now().getMillis() - it.millis }
            ?.let { it <= 2 * 60 * 1000 } ?: false
    }

    /**
     * Initializes the SDK once per process but creates a new client on every call; without a
     * context the client stays null, and search and place fetch do nothing.
     */
    private fun initPlaces() {
        if (!Places.isInitialized()) {
            context?.let {
                Places.initialize(it, apiKey, locale)
            }
        }
        placesClient = context?.let { Places.createClient(it) }
    }

    companion object {
        /**
         * Interval in milliseconds and minimum distance in meters for requestLocationUpdates; 0 m
         * means updates are not filtered by distance.
         */
        private const val UPDATE_RATE_GPS_MILLIS = 50
        private const val UPDATE_RATE_NETWORK_MILLIS = 50
        private const val UPDATE_RATE_DISTANCE_METERS = 0
    }
}
