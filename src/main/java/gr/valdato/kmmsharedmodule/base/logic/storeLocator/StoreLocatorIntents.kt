/*
 * Events the store locator handles, from init with a directions key through location updates,
 * search, store selection, navigation, calling and closing.
 */
package gr.valdato.kmmsharedmodule.base.logic.storeLocator

import gr.valdato.kmmsharedmodule.base.communication.domainModels.KmmLocation
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.StoreModel
import core.BaseIntents

interface StoreLocatorIntents : BaseIntents {
    fun init(directionsApiKey: String)
    fun onNewUserLocation(userLocation: KmmLocation)
    fun onMapReady()
    fun onSearchWithQuery(query: String)
    fun onSearchClicked()
    fun onListStoreSelected(store: StoreModel)
    /**
     * A map selection names the store by its address string, while a list selection passes the
     * StoreModel.
     */
    fun onMapStoreSelected(storeAddress: String)
    fun onNavigationClicked()
    fun onStoreClosed()
    fun onCallClicked()
    fun closeButtonClicked()
    fun onSearchBackButtonPressed()
    fun onGPSnotActivated()
}
