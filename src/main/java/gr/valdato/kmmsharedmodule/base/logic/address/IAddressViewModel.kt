/*
 * Callback through which the view model pushes every new AddressState to the view.
 */
package gr.valdato.kmmsharedmodule.base.logic.address

interface IAddressViewModel {
    fun updateAddressViewState(state: AddressState)
}
