/*
 * Closed set of states the user-handling view model reports; every case except ErrorState is a
 * singleton, and ErrorState carries the error wrapper from a failed anonymous login.
 */
package gr.valdato.kmmsharedmodule.base.logic.userManagement

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel

sealed class UserHandlingState{
    object InitialState : UserHandlingState()
    object UserInitiatedState : UserHandlingState()
    object UserAddressesState : UserHandlingState()
    object UserFavoritesState : UserHandlingState()
    object UnsuccessfulLoginState : UserHandlingState()
    object LucentState: UserHandlingState()
    data class ErrorState(val data: KmmErrorWrapperModel) : UserHandlingState()
}
