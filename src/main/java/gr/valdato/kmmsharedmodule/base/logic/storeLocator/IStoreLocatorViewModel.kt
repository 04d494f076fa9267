/*
 * Callback through which store locator states are delivered.
 */
package gr.valdato.kmmsharedmodule.base.logic.storeLocator

interface IStoreLocatorViewModel {
    fun updateState(state: StoreLocatorState)
}
