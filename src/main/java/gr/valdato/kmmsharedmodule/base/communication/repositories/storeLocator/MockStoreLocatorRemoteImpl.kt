/*
 * Stands in for StoreLocatorRemote by having each suspend method invoke a replaceable lambda and
 * cast its result. Setting whenGetDirectionsResponse or whenGetStoresResponse controls what the
 * repository receives.
 */
package gr.valdato.kmmsharedmodule.base.communication.repositories.storeLocator

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiDirectionsResponse
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmApiGetStoresResponse

class MockStoreLocatorRemoteImpl: StoreLocatorRemote {
    /**
     * If this lambda returns a different KmmApiBaseResponse subtype, getDirections throws
     * ClassCastException.
     */
    var whenGetDirectionsResponse: () -> KmmApiBaseResponse = {
        KmmApiDirectionsResponse()
    }

    var whenGetStoresResponse: () -> KmmApiBaseResponse = {
        KmmApiGetStoresResponse()
    }

    override suspend fun getDirections(parameters: String): KmmApiDirectionsResponse {
        return whenGetDirectionsResponse() as KmmApiDirectionsResponse
    }

    override suspend fun getStores(): KmmApiGetStoresResponse {
        return whenGetStoresResponse() as KmmApiGetStoresResponse
    }
}
