/*
 * Contract for the remote calls used by KmmStoreLocatorRepository, implemented by
 * StoreLocatorRemoteImpl and by MockStoreLocatorRemoteImpl.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.storeLocator

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiDirectionsResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiGetStoresResponse

interface StoreLocatorRemote {
    suspend fun getDirections(parameters: String): KmmApiDirectionsResponse
    suspend fun getStores(): KmmApiGetStoresResponse
}
