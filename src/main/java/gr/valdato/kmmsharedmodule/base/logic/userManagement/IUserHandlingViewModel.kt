/*
 * Callback through which the view model pushes each new UserHandlingState to its observer.
 */
package gr.valdato.kmmsharedmodule.base.logic.userManagement

interface IUserHandlingViewModel {
    fun updateUserHandlingState(state: UserHandlingState)
}
