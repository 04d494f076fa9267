/*
 * Shows stores on a Google map and passes user actions to a StoreLocatorViewModel, which answers
 * by calling updateState with StoreLocatorState values. Taps on the info panel buttons, the map,
 * markers and the search field become view-model calls, and updateState switches on each state on
 * the main thread, handing most cases to the storelocator helper functions. A user location goes
 * from the permission check through the fused location client's last known fix into
 * onNewUserLocation, and is followed by onNavigationClicked when directions were asked for. mMap
 * is set only in onMapReady, so marker, camera and my-location calls need that callback to have
 * run first; binding lives from onCreateView until the view is destroyed.
 */
package gr.valdato.MVI_Base_Android.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.fragments.StoreSearchFragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import app.ui.binding.StoreInfoBinding as TransferStoreInfoBinding
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import gr.valdato.MVI_Base_Android.enums.Permission
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.valdato.MVI_Base_Android.helpers.isGPSEnabled
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.models.base.AlertActionsModel
import gr.valdato.MVI_Base_Android.models.base.AlertStringsModel
import gr.valdato.MVI_Base_Android.utilities.AmountUtils
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import gr.valdato.MVI_Base_Android.utilities.toKmmLocation
import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmLocation
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.GeoLocationModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.StoreModel
import gr.valdato.kmmsharedmodule.base.logic.storeLocator.IStoreLocatorViewModel
import gr.valdato.kmmsharedmodule.base.logic.storeLocator.StoreLocatorState
import gr.valdato.kmmsharedmodule.base.logic.storeLocator.StoreLocatorViewModel
import gr.shopflix.mobileApp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import storelocator.clearStoreDetails
import storelocator.dismissDialogs
import storelocator.handleCallStoreState
import storelocator.handleMapReadyState
import storelocator.handleShowDirectionsState
import storelocator.handleShowMapStoresState
import storelocator.handleShowSpecificState
import storelocator.handleShowStores
import storelocator.setupMap
import contract.PermissionListener
import ui.contract.StoreView
import logging.Logger2
import extensions.hideKeyboard
import java.lang.ref.WeakReference

class StoreLocatorFragment : BaseMviFragment<StoreLocatorViewModel>(), OnMapReadyCallback,
    IStoreLocatorViewModel, StoreView {

    /**
     * Assigned only in onMapReady; addStoreMarkers, enableMyLocation and updateCamera throw
     * UninitializedPropertyAccessException if they reach the map before then.
     */
    lateinit var mMap: GoogleMap
    /**
     * Nothing in this class assigns it; while it stays null, loadLocationForDirections passes its
     * checks and then silently does nothing.
     */
    var locationClient: FusedLocationProviderClient? = null

    /**
     * Non-null means a search list has been pushed on the child back stack; hideSearchList pops
     * one entry and resets it to null.
     */
    var searchFragment: StoreSearchFragment? = null

    /**
     * The view model holds this fragment only through a WeakReference and reports back by calling
     * updateState.
     */
    override val viewModel: StoreLocatorViewModel = StoreLocatorViewModel(WeakReference(this))

    /**
     * Every access goes through safe calls, so listeners and helpers that run after the view is
     * gone simply do nothing instead of crashing.
     */
    var binding: TransferStoreInfoBinding? = null

    override fun getToolbarTitle(): String {
        return getString(R.string.shops)
    }

    override fun onBackPressed2() {
        super.onBackPressed2()

    }

    private fun onGpsNotActivated() {
        showLocationServicesDialog()
    }

    /**
     * A null location (no cached fix yet) ends the flow, so no directions are shown; otherwise the
     * location is stored in the view model before navigation is asked for, so onNavigationClicked
     * already sees it.
     */
    private fun handleLastLocation(clickedDirections: Boolean, location: Location?) {
        location?.let {
            viewModel.onNewUserLocation(
                KmmLocation(
                    latitude = it.latitude,
                    longitude = it.longitude
                )
            )
            if (clickedDirections) {
                viewModel.onNavigationClicked()
            }
            Log.e("LAST LOCATION: ", it.toString())
        }
    }

    private fun setupClickListeners() {
        adjustTransferToolbar()

        // The store info panel starts hidden until a store is selected.
        binding?.infoLayout?.visibility = View.GONE

        binding?.storePhoneNumber?.paint?.isUnderlineText = true
        // each listener ignores taps while its view is disabled and re-enables it after 400 ms
        binding?.storePhoneNumber?.let { phoneView ->
            phoneView.setOnClickListener {
                if (!phoneView.isEnabled) return@setOnClickListener
                // Because of the guard above this is always true, so the delayed restore
                // re-enables the view; a second tap 200 ms after the first is therefore ignored,
                // and one at 500 ms goes through.
                val wasEnabled = phoneView.isEnabled
                phoneView.isEnabled = false
                Handler().postDelayed({ phoneView.isEnabled = wasEnabled }, 400L)
                viewModel.onCallClicked()
            }
        }
        binding?.directionsButton?.let { directionsView ->
            directionsView.setOnClickListener {
                if (!directionsView.isEnabled) return@setOnClickListener
                val wasEnabled = directionsView.isEnabled
                directionsView.isEnabled = false
                Handler().postDelayed({ directionsView.isEnabled = wasEnabled }, 400L)
                // Directions need a location, so the permission is checked first; only when it is
                // granted is the last location loaded with clickedDirections = true, which ends in
                // onNavigationClicked.
                requestLocationPermission(object : LocationPermissionCallback {
                    override fun onGranted() {
                        loadLocationForDirections(true)
                    }
                })
            }
        }
        binding?.infoCloseButton?.let { closeView ->
            closeView.setOnClickListener {
                if (!closeView.isEnabled) return@setOnClickListener
                val wasEnabled = closeView.isEnabled
                closeView.isEnabled = false
                Handler().postDelayed({ closeView.isEnabled = wasEnabled }, 400L)
                viewModel.onStoreClosed()
            }
        }
        binding?.toolbar?.searchButton?.let { searchView ->
            searchView.setOnClickListener {
                if (!searchView.isEnabled) return@setOnClickListener
                val wasEnabled = searchView.isEnabled
                searchView.isEnabled = false
                Handler().postDelayed({ searchView.isEnabled = wasEnabled }, 400L)
                viewModel.onSearchClicked()
            }
        }
    }

    /**
     * Reuses the close button's listener, so a map tap calls onStoreClosed and shares the same 400
     * ms guard.
     */
    private fun onMapClicked(latLng: LatLng) {
        binding?.infoCloseButton?.performClick()
    }

    /**
     * The tag holds the store address set in addStoreMarkers; markers without a String tag return
     * true, which consumes the click and skips the map's default centering and info window, while
     * store markers return false so the default behaviour still runs.
     */
    private fun onMarkerClicked(marker: Marker): Boolean {
        val storeAddress = marker.tag as? String ?: return true
        viewModel.onMapStoreSelected(storeAddress)
        return false
    }

    override fun showStore(storeModel: StoreModel) {
        viewModel.onListStoreSelected(storeModel)
    }

    /**
     * Stores missing latitude, longitude or address get no marker; each marker's tag is its
     * address, which onMarkerClicked later hands to the view model. A null list adds nothing, and
     * updateCamera then returns early.
     */
    fun addStoreMarkers(stores: List<StoreModel>?, userLocation: Location) {
        val storeIconBitmapDescriptor =
            BitmapDescriptorFactory.fromResource(R.drawable.transfers_store_marker)

        stores?.forEach {
            if (it.latitude != null && it.longitude != null && it.address != null) {
                it.latitude?.let { lat ->
                    it.longitude?.let { long ->
                        LatLng(
                            lat, long
                        )
                    }
                }?.let { latLng -> MarkerOptions().position(latLng).icon(storeIconBitmapDescriptor) }
                    ?.let { markerOptions -> mMap.addMarker(markerOptions) }
                    ?.apply { tag = it.address }
            }
        }

        updateCamera(
            stores = stores, userLocation = userLocation
        )
    }

    fun enableMyLocation() {
        // The my-location layer is switched on only with fine location granted, since the map
        // throws a SecurityException otherwise; without it the layer stays off.
        if ((activity as BaseActivity).checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.isMyLocationEnabled = true
        }
    }

    /**
     * Returns silently without permission; with GPS off it reports to the view model and stops
     * before asking for a fix. Binding the success listener to the activity lets the task drop it
     * when the activity stops.
     */
    fun loadLocationForDirections(clickedDirections: Boolean) {
        val activity = this.activity as BaseActivity
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            if (!requireContext().isGPSEnabled()) {
                viewModel.onGPSnotActivated()
                return
            }

            locationClient?.lastLocation?.addOnSuccessListener(activity) {
                handleLastLocation(clickedDirections, it)
            }
        }
    }

    interface LocationPermissionCallback {
        fun onGranted()
    }

    /**
     * A null callback still runs the permission check but does nothing on grant; the plain denial
     * and check-ended outcomes are only logged.
     */
    fun requestLocationPermission(callback: LocationPermissionCallback?) {
        (activity as BaseActivity).checkPermissionWithListener(Manifest.permission.ACCESS_FINE_LOCATION,
            object : PermissionListener {
                @SuppressLint("MissingPermission")
                override fun permissionsGranted() {
                    callback?.onGranted()
                }

                override fun permissionsNotGranted() {
                    Logger2.debug("permissionsNotGranted")
                }

                override fun permissionsNotGrantedPermanently() {
                    // The first permanent denial only records the flag and shows nothing; from the
                    // second one on, a dialog is shown whose primary action opens the app's
                    // location settings.
                    if (SharedPreferencesUtil.loadSharedPreference("UserDeniedLocationAccess", false, context)) {
                        showAppDialog(0, alertStringModel = AlertStringsModel(title = getString(R.string.location_access_title),
                            message = getString(R.string.location_access_message),
                            primaryText = getString(R.string.ok),
                            secondaryText = getString(R.string.close)),
                            alertActionModel = AlertActionsModel(primaryAction = {
                                (activity as BaseActivity).openSettingsForPermission(
                                    Permission.LOCATION
                                )
                            }))
                    } else {
                        SharedPreferencesUtil.saveSharedPreference(
                            true, "UserDeniedLocationAccess", context
                        )
                    }
                }

                override fun permissionCheckEnded() {
                    Logger2.debug("permissionCheckEnded")
                }
            })
    }

    /**
     * Shown when GPS is off; no actions are attached, so the dialog can only be dismissed.
     */
    private fun showLocationServicesDialog() {
        showAppDialog(0, alertStringModel = AlertStringsModel(title = getString(R.string.location_services_title),
            message = getString(
                R.string.location_services_message
            ),
            primaryText = getString(R.string.ok),
            secondaryText = getString(R.string.close)),
            alertActionModel = null)
    }

    fun hideSearchList() {
        if (searchFragment != null) {
            // Pops the top child back-stack entry, which relies on the search list being the last
            // fragment pushed.
            childFragmentManager.popBackStack()
            searchFragment = null
        }
        // The keyboard is hidden even when no search list was shown; requireView throws if the
        // view has already been destroyed.
        hideKeyboard(requireContext(), requireView())
    }

    /**
     * Returns true when a shown search list was closed, and false when there was nothing to close.
     */
    fun closeSearchIfShown(): Boolean {
        if (searchFragment != null) {
            hideSearchList()
            return true
        }
        return false
    }


    /**
     * Despite its name this is a dispatcher, used with withContext to build the camera bounds off
     * the main thread.
     */
    private val scope = Dispatchers.Default

    /**
     * Frames the user and the two stores nearest to them. For example, with the user at (37.9,
     * 23.7) and five stores that have geoLocation, the bounds cover the user plus the two shortest
     * distanceFromUser entries, so three points in all. Stores without geoLocation are dropped,
     * and with only one such store the bounds cover two points.
     */
    fun updateCamera(stores: List<StoreModel?>?, userLocation: Location) {
        val stores = stores ?: return

        MainScope().launch {
            val builder = LatLngBounds.builder()
            var hasCoords = false
            withContext(scope) {
                // store locations sorted by distance from the user
                val closestLocations = stores.map {
                    it?.geoLocation?.let { geoLocation ->
                        GeoLocationModel(
                            geoLocation = geoLocation,
                            userLocation = userLocation.toKmmLocation()
                        )
                    }
                }.filterNotNull().sortedWith(compareBy { it.distanceFromUser })
                // no bounds when the user location is unknown (0,0)
                val coords = if (userLocation.latitude == 0.0 && userLocation.longitude == 0.0) {
                    arrayListOf<LatLng>()
                } else {
                    // user location plus the 2 closest stores
                    arrayListOf(LatLng(userLocation.latitude, userLocation.longitude)).apply {
                        for (i in 0 until minOf(2, closestLocations.size)) {
                            add(LatLng(closestLocations[i].latitude, closestLocations[i].longitude))
                        }
                    }
                }
                coords.forEach { latLng ->
                    hasCoords = true
                    builder.include(latLng)
                }
                coords.clear()
            }
            // builder.build() would throw on an empty builder, so hasCoords guards it.
            if (hasCoords) {
                val bounds = builder.build()
                // 96 dp is converted to pixels so the markers sit inside the map's edge rather
                // than on it.
                val padding = AmountUtils.convertDpToPixel(
                    96f
                )
                val cu = CameraUpdateFactory.newLatLngBounds(bounds, padding)
                mMap.animateCamera(cu)
            }
        }
    }

    override fun onSearchQuery(query: String) {
        viewModel.onSearchWithQuery(query)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_store_locator, container, false)

        // The whole fragment layout is bound as the store info binding, so the toolbar and the
        // info panel come from this one binding.
        binding = TransferStoreInfoBinding.bind(view)

        return view
    }

    override fun onDestroy() {
        // Cleared here as well as in onDestroyView; setting it to null twice is harmless.
        binding = null
        super.onDestroy()
    }

    override fun onDestroyView() {

        super.onDestroyView()

        binding = null
    }

    /**
     * Zoom is limited to levels 5 through 20 and the map toolbar is turned off. The listeners are
     * set before onMapReady is passed to the view model, so any state it sends back already finds
     * mMap and the handlers in place.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        enableMyLocation()

        mMap.setMinZoomPreference(5f)
        mMap.setMaxZoomPreference(20f)

        mMap.uiSettings.isCompassEnabled = true
        mMap.uiSettings.isMapToolbarEnabled = false
        mMap.uiSettings.isMyLocationButtonEnabled = true
        mMap.uiSettings.isRotateGesturesEnabled = true
        mMap.uiSettings.isScrollGesturesEnabled = true
        mMap.uiSettings.isZoomGesturesEnabled = true

        mMap.setOnMarkerClickListener { onMarkerClicked(it) }
        mMap.setOnMapClickListener { onMapClicked(it) }

        viewModel.onMapReady()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are wired before init, so any state the view model sends at once already finds
        // the buttons set up.
        setupClickListeners()

        viewModel.init("empty")

        Logger2.debug("GPS ennabled: %s", requireContext().isGPSEnabled())
    }

    /**
     * Dispatchers.Main.immediate runs the block at once when already on the main thread and posts
     * it otherwise. Every state first hides the progress bar, so only LoadingState leaves it
     * showing: LoadingState followed by ShowMapStoresState shows it and then hides it.
     */
    override fun updateState(state: StoreLocatorState) {
        MainScope().launch(Dispatchers.Main.immediate){
            showProgressBar(false)
            when (state) {
                // Closing goes through the same back handling as a user back press.
                StoreLocatorState.CloseState -> onBackPressed2()
                is StoreLocatorState.ErrorState -> {
                    Logger2.debug("handleErrorState")
                }
                StoreLocatorState.GotUserLocationState -> {
                    dismissDialogs()
                }
                StoreLocatorState.HideSearchListState -> {
                    hideSearchList()
                }
                is StoreLocatorState.ShowListStoresState -> {
                    handleShowStores(stores = state.stores?.filterNotNull())
                }
                is StoreLocatorState.ShowMapStoresState -> {
                    handleShowMapStoresState(
                        state = state
                    )
                }
                StoreLocatorState.InitialState -> {
                    setupMap()
                }
                StoreLocatorState.HideSpecificState -> {
                    clearStoreDetails()
                }
                StoreLocatorState.LoadingState -> {
                    showProgressBar(true)
                }
                is StoreLocatorState.CallStoreState -> {
                    handleCallStoreState(state)
                }
                is StoreLocatorState.ShowDirectionsState -> {
                    handleShowDirectionsState(state = state)
                }
                is StoreLocatorState.ShowSpecificState -> {
                    handleShowSpecificState(state = state)
                }
                is StoreLocatorState.MapReadyState -> {
                    handleMapReadyState(
                        state = state
                    )
                }
                is StoreLocatorState.GPSnotActivatedState -> {
                    onGpsNotActivated()
                }
            }
        }
    }

    /**
     * Always true, so this screen asks to be shown full screen.
     */
    override fun isFullScreen(): Boolean {
        return true
    }

    companion object {
        fun newInstance(): StoreLocatorFragment {
            return StoreLocatorFragment()
        }
    }
}
