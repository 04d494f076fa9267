/*
 * Models the address screen's states as a sealed hierarchy, so a when over them can be exhaustive;
 * LoadingState and SuccessState are singletons without data.
 */
package gr.valdato.kmmsharedmodule.base.logic.address

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.ShippingArea

/*
Class           :       Kmm Address State
Description     :       Sealed class to provide the state of the address
*/
sealed class AddressState {
    /**
     * The area list is nullable, unlike the single ShippingArea in InitialState and DataState.
     */
    data class ChooseAreaByZipState (val shippingArea: List<ShippingArea>?): AddressState()
    data class SubmitButtonState(val buttonEnabled: Boolean): AddressState()
    data class InitialState (val shippingArea: ShippingArea):AddressState()
    data class DataState (val shippingArea: ShippingArea):AddressState()
    data class ErrorState (val data: KmmErrorWrapperModel):AddressState()
    object LoadingState:AddressState()
    object SuccessState:AddressState()
}
