/*
 * Store details screen states: the initial and data states carry vendor details, while the loading
 * and close states carry none.
 */
package gr.valdato.kmmsharedmodule.base.logic.storeDetails

import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmVendorDetailsResponseData

sealed class StoreDetailsState {
    data class InitialState(val product: KmmVendorDetailsResponseData) : StoreDetailsState()
    data class DataState(val product: KmmVendorDetailsResponseData) : StoreDetailsState()
    object LoadingState : StoreDetailsState()
    object CloseState : StoreDetailsState()
}
