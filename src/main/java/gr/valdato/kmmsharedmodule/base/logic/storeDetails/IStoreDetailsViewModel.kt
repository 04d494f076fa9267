/*
 * Receives each store details state the view model assigns.
 */
package gr.valdato.kmmsharedmodule.base.logic.storeDetails

interface IStoreDetailsViewModel {
    fun updateStoreState(state: StoreDetailsState)
}
