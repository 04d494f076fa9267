/*
 * Extension functions on StoreLocatorFragment that turn each StoreLocatorState into UI work:
 * filling the store detail panel, moving the map camera through mMap, or handing off to the dialer
 * or navigation. Every handler except handleShowStores starts by hiding the search list, so a
 * state change closes any open list. setupMap registers the fragment itself as the map-ready
 * callback, and the camera handlers then read mMap directly. The search list is created on first
 * use and reused afterwards.
 */
package storelocator

import android.content.pm.PackageManager
import android.location.Location
import android.view.View
import app.fragments.StoreSearchFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import gr.valdato.MVI_Base_Android.fragments.StoreLocatorFragment
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.valdato.MVI_Base_Android.utilities.StringUtils
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.StoreModel
import gr.valdato.kmmsharedmodule.base.logic.storeLocator.StoreLocatorState
import gr.shopflix.mobileApp.R
import location.FusedLocationHelper
import java.lang.ref.WeakReference

/**
 * Handle call Store state by opening dialer with the store's phone number.
 */
fun StoreLocatorFragment.handleCallStoreState(state: StoreLocatorState.CallStoreState) {
    hideSearchList()
    // The tel: string is built from the store's phone number and passed with the fragment's
    // context to GeneralUtils.callNumber.
    GeneralUtils.callNumber(context, "tel: ${state.store?.phoneNum}")
}

/**
 * Hide the search list and restore the "my location" UI.
 */
fun StoreLocatorFragment.dismissDialogs() {
    hideSearchList()
    enableMyLocation()
}

/**
 * Clear all store detail fields from the UI.
 */
fun StoreLocatorFragment.clearStoreDetails() {
    hideSearchList()
    binding?.storeName?.text = ""
    binding?.storePhoneNumber?.text = ""
    binding?.storeAddress?.text = ""
    binding?.storeDistance?.text = ""
    // Resets the button to its plain label, dropping any travel time that handleShowSpecificState
    // appended.
    binding?.directionsButton?.text = getString(R.string.directions)
    binding?.infoLayout?.visibility = View.GONE
}

/**
 * Initialize the Google Map: set up the location client, request permission,
 * and trigger a map fragment initialization.
 */
fun StoreLocatorFragment.setupMap() {
    hideSearchList()
    // If the fragment has no activity, setupMap returns here, so neither the permission request
    // nor the map setup runs.
    locationClient = FusedLocationHelper.getClient(activity ?: return)
    requestLocationPermission(object : StoreLocatorFragment.LocationPermissionCallback {
        override fun onGranted() {
            // Only a granted permission triggers the location load; a denial takes no action here.
            loadLocationForDirections(false)
        }
    })
    // The cast throws if the child fragment under R.id.map is missing or is not a
    // SupportMapFragment.
    val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
    mapFragment.getMapAsync(this)
}

/**
 * Update camera to the user's current location.
 */
fun StoreLocatorFragment.handleMapReadyState(state: StoreLocatorState.MapReadyState) {
    hideSearchList()
    val latitude = state.userLocation?.latitude
    val longitude = state.userLocation?.longitude
    // The camera moves only when both coordinates are present; otherwise it stays where it was.
    if (latitude != null && longitude != null) {
        mMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(latitude, longitude)))
    }
}

/**
 * Launch Google Maps navigation from user location to the store location (if permission granted).
 */
fun StoreLocatorFragment.handleShowDirectionsState(state: StoreLocatorState.ShowDirectionsState) {
    hideSearchList()

    // Without both store coordinates there is no destination, so the handler does nothing more.
    if (state.storeLocation?.latitude == null || state.storeLocation?.longitude == null) return

    val hasPermission = (activity as BaseActivity).checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
    // Without fine location permission the handler returns silently; it does not ask for the
    // permission.
    if (hasPermission != PackageManager.PERMISSION_GRANTED) {
        return
    }

    val userLatitude = state.userLocation?.latitude
    val userLongitude = state.userLocation?.longitude
    if (userLatitude != null && userLongitude != null) {
        GeneralUtils.startNavigationToLatLng(
            WeakReference(activity),
            LatLng(userLatitude, userLongitude),
            LatLng(state.storeLocation?.latitude!!, state.storeLocation?.longitude!!)
        )
    }
}

/**
 * Add store markers for all stores, or update the camera, depending on state flags.
 */
fun StoreLocatorFragment.handleShowMapStoresState(state: StoreLocatorState.ShowMapStoresState) {
    hideSearchList()
    // With no user location, neither markers nor the camera are updated.
    val stateLocation = state.userLocation ?: return

    // A coordinate that is null keeps the Location default of 0.0, so latitude null and longitude
    // 23.7 gives (0.0, 23.7).
    val userLocation = Location("userLocation").apply {
        stateLocation.latitude?.let { latitude = it }
        stateLocation.longitude?.let { longitude = it }
    }
    // forceDrawMap selects between drawing markers for the stores and only moving the camera over
    // them.
    if (state.forceDrawMap) {
        addStoreMarkers(state.stores, userLocation)
    } else {
        updateCamera(state.stores, userLocation)
    }
}

/**
 * Display information for a single selected store: name, phone, address, calendar, and distance.
 * Also moves camera to the store position.
 */
fun StoreLocatorFragment.handleShowSpecificState(state: StoreLocatorState.ShowSpecificState) {
    hideSearchList()
    binding?.infoLayout?.visibility = View.VISIBLE
    binding?.storeName?.text = state.store?.name

    if (state.store?.phoneNum.isNullOrEmpty()) {
        binding?.phoneLayout?.visibility = View.GONE
    } else {
        binding?.storePhoneNumber?.text = state.store?.phoneNum
        binding?.storePhoneNumber?.paint?.isUnderlineText = false
        binding?.phoneLayout?.visibility = View.VISIBLE
    }

    binding?.storeAddress?.text = state.store?.address
    binding?.directionsButton?.isEnabled = true
    // The time is appended directly after the label with no separator in between.
    if (state.time != null) {
        binding?.directionsButton?.text = "${getString(R.string.directions)}${state.time}"
    }

    if (state.store?.calendarInfo.isNullOrEmpty()) {
        binding?.storeCalendarLayout?.visibility = View.GONE
    } else {
        binding?.storeCalendar?.text = StringUtils.getHtmlText(state.store?.calendarInfo)
        binding?.storeCalendarLayout?.visibility = View.VISIBLE
    }

    // A distance of exactly 0f is treated like a missing one and hides the view. A value such as
    // 1250f is formatted by StringUtils.getFormatedDistance.
    if (state.distance == null || state.distance == 0f) {
        binding?.storeDistance?.visibility = View.GONE
    } else {
        binding?.storeDistance?.visibility = View.VISIBLE
        binding?.storeDistance?.text = state.distance?.let { StringUtils.getFormatedDistance(it) }
    }

    // Without a user location the method stops here, so the panel is filled but the camera does
    // not move.
    val stateLocation = state.userLocation ?: return

    val userLocation = Location("userLocation").apply {
        stateLocation.latitude?.let { latitude = it }
        stateLocation.longitude?.let { longitude = it }
    }

    state.store?.let { store ->
        val lat = store.latitude
        val lng = store.longitude

        // A store missing either coordinate yields null, which skips the camera animation.
        val location = when {
            lat != null && lng != null -> LatLng(lat, lng)
            else -> null
        }

        location?.let {
            // Animates the camera, while handleMapReadyState jumps to the position with
            // moveCamera.
            mMap.animateCamera(CameraUpdateFactory.newLatLng(it))
        }
    }
}

/**
 * Show the store search list, creating it on first use, and pass it the given stores.
 */
fun StoreLocatorFragment.handleShowStores(stores: List<StoreModel>?) {
    // The fragment is created only once, with the first stores passed in; later calls reuse it.
    if (searchFragment == null) {
        searchFragment = StoreSearchFragment.create(stores)
        addFragment(searchFragment!!, "searchStoresScreen", childFragmentManager)
    }

    // A null list leaves the existing results unchanged rather than clearing them.
    if (stores != null) {
        searchFragment?.updateStores(stores)
    }
}
