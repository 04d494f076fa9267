/*
 * Closed set of store locator screen states. Object states mark steps that carry no data, while
 * data classes carry stores, locations, route details or an error.
 */
package gr.valdato.kmmsharedmodule.base.logic.storeLocator

import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmLocation
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.StoreModel

sealed class StoreLocatorState {
    object InitialState : StoreLocatorState()
    object LoadingState : StoreLocatorState()
    object CloseState : StoreLocatorState()
    object GotUserLocationState : StoreLocatorState()
    object HideSearchListState : StoreLocatorState()
    object HideSpecificState : StoreLocatorState()
    object GPSnotActivatedState : StoreLocatorState()

    /**
     * userLocation is a var, so this state can change after it is created.
     */
    data class MapReadyState(var userLocation:KmmLocation) : StoreLocatorState()
    /**
     * The store list may be null, but the user location is always present.
     */
    data class ShowMapStoresState(val stores: List<StoreModel>?, val userLocation: KmmLocation, val forceDrawMap:Boolean) : StoreLocatorState()
    /**
     * Both the list and its entries may be null.
     */
    data class ShowListStoresState(val stores: List<StoreModel?>?) : StoreLocatorState()
    /**
     * Every field may be null, so the receiver must handle missing distance or time.
     */
    data class ShowSpecificState(val store: StoreModel?, val distance: Float?, val time: String?, val userLocation: KmmLocation?) : StoreLocatorState()
    data class CallStoreState(val store: StoreModel?) : StoreLocatorState()
    /**
     * Only the store location is required. The user location may be null.
     */
    data class ShowDirectionsState(
        val userLocation: KmmLocation?,
        val storeLocation: KmmLocation
    ) : StoreLocatorState()
    data class ErrorState(val data: KmmErrorWrapperModel) : StoreLocatorState()
}
