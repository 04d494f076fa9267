/*
 * Closed set of states the profile-update view model emits for its view to render, from loading
 * and the seeded form through save results, errors, save-button enabling, a confirmation dialog
 * and an app restart.
 */
package gr.valdato.kmmsharedmodule.base.logic.profileUpdate

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserProfileResponse

sealed class ProfileUpdateState {
    object LoadingState: ProfileUpdateState()
    data class InitialState (
        val name: String,
        val surname: String,
        val phone: String,
        val mail: String,
    ): ProfileUpdateState()
    /**
     * Emitted with the server response after a successful save, just before the button is disabled
     * again.
     */
    data class DataState(val data: KmmUserProfileResponse): ProfileUpdateState()
    data class ErrorState(val error: KmmErrorWrapperModel): ProfileUpdateState()
    data class ButtonEnabledState(val enabled: Boolean): ProfileUpdateState()
    data class DialogState(
        val title: String,
        val message: String,
        val subText: String,
        val buttonText: String,
    ): ProfileUpdateState()
    /**
     * Emitted after account deletion succeeds; carries no data.
     */
    object RestartAppState: ProfileUpdateState()
}
