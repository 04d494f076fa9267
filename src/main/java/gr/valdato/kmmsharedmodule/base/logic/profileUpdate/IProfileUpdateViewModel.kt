/*
 * Callback the view model uses to push each new state to its view.
 */
package gr.valdato.kmmsharedmodule.base.logic.profileUpdate

interface IProfileUpdateViewModel {
    fun updateProfileUpdateState(state: ProfileUpdateState)
}
