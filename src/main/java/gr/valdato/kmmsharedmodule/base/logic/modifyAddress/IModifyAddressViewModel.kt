/*
 * Contract for receiving each new ModifyAddressState pushed to the view model.
 */
package gr.valdato.kmmsharedmodule.base.logic.modifyAddress

interface IModifyAddressViewModel {

    fun updateAddressViewState(state: ModifyAddressState)
}
