/*
 * Drives a store locator screen. Each user or map event sets the single state property, and its
 * setter passes the new value to a weakly held delegate, so the screen redraws from states alone.
 * When the map becomes ready, the repository loads the stores, filling both the list and a lookup
 * keyed by address. Selecting a store shows its distance and then asks the repository for
 * directions, which adds an arrival time. One mutable user location is overwritten by location
 * callbacks and read by distance, sorting, search and directions; init must run first because only
 * it sets the directions key.
 */
package gr.valdato.kmmsharedmodule.base.logic.storeLocator

import core.BaseViewModel
import geo.GoogleLocation
import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmLocation
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.GetShopsResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmDirectionsResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.StoreModel
import gr.valdato.kmmsharedmodule.base.communication.repositories.storeLocator.KmmStoreLocatorRepository
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Default map center when no user location is known
const val SYNTAGMA_LATITUDE = 37.9843651
const val SYNTAGMA_LONGITUDE = 23.7367681

// Beyond this distance directions are requested for driving instead of walking
const val MAXIMUM_WALKING_DISTANCE = 2000.toFloat()

class StoreLocatorViewModel(
    override var delegate: WeakReference<IStoreLocatorViewModel>?,
    private var repository: KmmStoreLocatorRepository = KmmStoreLocatorRepository()
) : BaseViewModel<IStoreLocatorViewModel>(), StoreLocatorIntents {
    // Every assignment is forwarded, even ones replaced at once, so short-lived states such as
    // LoadingState still reach the delegate; once the delegate is released, states are stored but
    // nobody is notified.
    var state: StoreLocatorState = StoreLocatorState.InitialState
        set(value) {
            field = value
            delegate?.get()?.updateState(value)
        }

    // getArrivingTime reads this, so selecting a store with a known location before init throws
    // UninitializedPropertyAccessException.
    private lateinit var directionsKey: String

    var stores: MutableList<StoreModel> = mutableListOf()
    private var selectedStore: StoreModel? = null
    private var selectedUserLocation: KmmLocation? = null
    // Stores sharing an address overwrite each other here, and stores without an address cannot be
    // picked from the map; entries from earlier loads are never removed.
    private val storesMap = hashMapOf<String, StoreModel>()
    private val userLocation = GoogleLocation()
    private val defaultDispatcher = Dispatchers.Default

    // Clearing the coordinates makes onMapReady fall back to the default center until a new
    // location arrives.
    override fun init(directionsKey: String) {
        state = StoreLocatorState.LoadingState
        userLocation.latitude = null
        userLocation.longitude = null
        state = StoreLocatorState.InitialState
        this.directionsKey = directionsKey
    }

    override fun closeButtonClicked() {
        state = StoreLocatorState.CloseState
    }

    override fun onGPSnotActivated() {
        state = StoreLocatorState.GPSnotActivatedState
    }

    // A null coordinate keeps the previous value, so a partial fix mixes old and new values.
    override fun onNewUserLocation(userLocation: KmmLocation) {
        userLocation.latitude?.let {
            this.userLocation.latitude = it.toDouble()
        }

        userLocation.longitude?.let {
            this.userLocation.longitude = it.toDouble()
        }

        state = StoreLocatorState.GotUserLocationState
        state = StoreLocatorState.ShowMapStoresState(stores, KmmLocation(this.userLocation), false)
    }

    // An unknown address yields a null store and distance, yet the specific state is still
    // emitted; the map path clears selectedUserLocation while the list path stores a copy, and the
    // later arrival time update passes that value on.
    override fun onMapStoreSelected(storeAddress: String) {
        selectedStore = storesMap[storeAddress]
        val distance = selectedStore?.geoLocation?.googleLocation?.distanceTo(userLocation)?.toFloat()
        state = StoreLocatorState.ShowSpecificState(selectedStore, distance, null, null)
        selectedUserLocation = null
        getArrivingTime()
    }

    override fun onListStoreSelected(model: StoreModel) {
        selectedStore = model
        val distance = selectedStore?.geoLocation?.googleLocation?.distanceTo(userLocation)?.toFloat()
        state = StoreLocatorState.ShowSpecificState(
            selectedStore,
            distance,
            null,
            KmmLocation(userLocation)
        )

        selectedUserLocation = KmmLocation(userLocation)
        getArrivingTime()
    }

    override fun onSearchClicked() {
        state = StoreLocatorState.HideSpecificState

        repository.applyStoreSorting(
            stores,
            userLocation,
            completionBlock = { list ->
                state = StoreLocatorState.ShowListStoresState(list)
            },

            errorBlock = {
                print(it.platformError?.message)
                state = StoreLocatorState.ErrorState(it)
            }
        )
    }

    override fun onSearchBackButtonPressed() {
        state = StoreLocatorState.HideSearchListState
    }

    override fun onMapReady() {
        // The default center is used only when both coordinates are null; if only one is null, the
        // else branch runs.
        state = if (userLocation.longitude == null && userLocation.latitude == null) {
            StoreLocatorState.MapReadyState(
                KmmLocation(
                    SYNTAGMA_LATITUDE,
                    SYNTAGMA_LONGITUDE
                )
            )
        } else {
            StoreLocatorState.MapReadyState(KmmLocation(userLocation))
        }
        loadStores()
    }

    override fun onNavigationClicked() {
        state = StoreLocatorState.ShowDirectionsState(
            KmmLocation(userLocation),
            KmmLocation(selectedStore?.latitude, selectedStore?.longitude))
    }

    override fun onCallClicked() {
        state = StoreLocatorState.CallStoreState(selectedStore)
    }

    // Filtering, distance calculation and sorting run on the Default dispatcher, and the state is
    // set after returning to the main scope. The match ignores case, and an empty query matches
    // any store with at least one non-null address, city, postal code or name.
    override fun onSearchWithQuery(query: String){
        MainScope().launch {
            val sortedMutableStores = mutableListOf<StoreModel?>()
            withContext(defaultDispatcher) {

                val filteredStores = stores.filter { storeModel ->
                    query != null && (storeModel.address?.contains(query, true) == true
                    || storeModel.city?.contains(query, true) == true
                    || storeModel.postalCode?.contains(query, true) == true
                    || storeModel.name?.contains(query, true) == true)
                }
                filteredStores.forEach {
                    // This mutates the shared store models in place, which is why the sort below
                    // can order them by the distance just computed.
                    it.calculateDistance(userLocation)
                }
                val sortedStores = filteredStores.sortedBy { storeModel->
                    storeModel.distance
                }
                sortedStores.forEach {
                    sortedMutableStores.add(it)
                }
            }
            state = StoreLocatorState.ShowListStoresState(sortedMutableStores)
        }
    }

    override fun onStoreClosed() {
        selectedStore = null
        state = StoreLocatorState.HideSpecificState
    }

    private fun getArrivingTime() {

        // A zero coordinate is treated as unknown, so no directions request is made and the
        // specific state keeps a null time.
        if (userLocation.latitude != null && userLocation.latitude != 0.0 && userLocation.longitude != null && userLocation.longitude != 0.0) {

            val destination = "destination=${selectedStore?.latitude},${selectedStore?.longitude}"
            val origin = "&origin=${userLocation.latitude},${userLocation.longitude}"

            val distance = selectedStore?.geoLocation?.googleLocation?.distanceTo(userLocation)
            // For example, 2500 m compares greater and gives driving, exactly 2000 m gives
            // walking, and an unknown distance also defaults to walking.
            val mode = distance?.toFloat()?.compareTo(MAXIMUM_WALKING_DISTANCE)?.let {
                if (it > 0){
                    "&mode=driving"
                }else{
                    "&mode=walking"
                }
            } ?: "&mode=walking"

            val query = "$destination$origin$mode&key=$directionsKey"

            // The store is captured so that a response arriving after another store was selected
            // fails the identity check and is dropped.
            val requestedStore = selectedStore
            repository.getDirections(
                query,
                completionBlock = { response ->
                    if (selectedStore === requestedStore) {
                        onDirectionsResponse(response)
                    }
                },
                errorBlock = { state = StoreLocatorState.ErrorState(it) }
            )
        }
    }

    private fun onDirectionsResponse(response: KmmDirectionsResponse) {
        var time: String
        // Text is built only when both hours and minutes are present. For example, hours 1 and
        // minutes 5 give " (1 ώρα, 5 λεπτά)", hours 2 and minutes 0 give " (2 ώρες)", and hours 0
        // and minutes 0 give " (0 λεπτά)".
        response.hours?.also { hours ->
            response.minutes?.also { minutes ->
                time = " ("
                if (hours == 1) {
                    time = " (${response.hours} ώρα"
                } else if (hours > 1) {
                    time = " (${response.hours} ώρες"
                }
                if (hours > 0 && minutes > 0) {
                    time += ", "
                }

                if (minutes == 1) {
                    time += "${response.minutes} λεπτό"
                } else if (minutes > 1 || hours < 1) {
                    time += "${response.minutes} λεπτά"
                }
                time += ")"
                // The distance is recomputed from the current user location, which may have moved
                // since the request.
                val distance = selectedStore?.geoLocation?.googleLocation?.distanceTo(userLocation)?.toFloat()
                state = StoreLocatorState.ShowSpecificState(selectedStore, distance, time, selectedUserLocation)
            }
        }
    }

    private fun loadStores() {
        // If the response has no store list, nothing below sets a new state, so LoadingState
        // remains.
        state = StoreLocatorState.LoadingState
        repository.getStores(
            completionBlock = ::onStoresResponse,
            errorBlock = { state = StoreLocatorState.ErrorState(it) }
        )
    }

    private fun onStoresResponse(respones: GetShopsResponse) {
        respones.stores?.let { responseStores ->
            val newStores = mutableListOf<StoreModel>()

            // Null entries are skipped, so stores and storesMap hold only non-null models.
            responseStores.forEach {
                it?.also { storeModel ->
                    newStores.add(storeModel)
                }
            }

            stores = newStores
            stores.forEach {
                it.address?.also { address ->
                    storesMap[address] = it
                }
            }

            state = StoreLocatorState.ShowMapStoresState(stores, KmmLocation(userLocation), true)
        }
    }
}
