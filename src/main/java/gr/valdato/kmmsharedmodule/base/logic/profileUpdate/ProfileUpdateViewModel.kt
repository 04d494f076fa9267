/*
 * Drives a profile-editing screen: it holds the form's text fields, compares them with the values
 * last known to the server, and turns each user action into one or more ProfileUpdateState values.
 * Every assignment to state is forwarded at once to the weakly held delegate, so a screen that has
 * been collected stops receiving updates. init seeds both the baseline and current fields and
 * should come first. Edits then toggle the save button. saveClicked sends the fields and resets
 * the baseline from the response. Deletion goes through a dialog whose primary button calls the
 * repository delete.
 */
package gr.valdato.kmmsharedmodule.base.logic.profileUpdate

import app.core2.AppServices
import core.BaseViewModel
import app.core2.ResourceText
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiUpdateUserProfileRequest
import gr.valdato.kmmsharedmodule.base.communication.repositories.loginRegister.KmmLoginRegisterRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import java.lang.ref.WeakReference
import platform.IconSet

class ProfileUpdateViewModel(
    override var delegate: WeakReference<IProfileUpdateViewModel>?,
    private val repository: UserProfileRepository = UserProfileRepository(),
    private val registerRepository: KmmLoginRegisterRepository = KmmLoginRegisterRepository(),
    ): BaseViewModel<IProfileUpdateViewModel>(), ProfileUpdateIntents {

    /**
     * The setter forwards every assignment, even one equal to the current value, so back-to-back
     * assignments reach the view as separate events in order.
     */
    var state: ProfileUpdateState = ProfileUpdateState.LoadingState
        set(value) {
            field = value
            delegate?.get()?.updateProfileUpdateState(value)
        }

    /**
     * Baseline values set by init or by a successful save; checkForChanges compares the editable
     * fields against these.
     */
    private var initialName = ""
    private var initialSurname = ""
    private var initialPhone = ""

    private var name = ""
    private var surname = ""
    private var phone = ""
    /**
     * Set only by init and sent with each save, but never part of the change check.
     */
    private var email = ""

    /**
     * Example: after init("Ann", "Lee", "123", ...), changeName("Anna") enables the button, and
     * changeName("Ann") disables it again because all three fields match the baseline.
     */
    private fun checkForChanges() {
        state = ProfileUpdateState.ButtonEnabledState(
            initialName != name || initialSurname != surname || initialPhone != phone
        )
    }

    /**
     * Shows loading, then ends in RestartAppState on success or in ErrorState carrying the
     * repository's error. Each outcome is also logged as an analytics event when
     * firebaseCommunication is present.
     */
    private fun deleteUser() {
        state = ProfileUpdateState.LoadingState
        registerRepository.delete(
            completionBlock = {
                AppServices.firebaseCommunication?.logEvent(name = "profile_delete_account_confirm_success", params = null)

                state = ProfileUpdateState.RestartAppState

            },
            errorBlock = {
                AppServices.firebaseCommunication?.logEvent(name = "profile_delete_account_confirm_fail", params = null)

                state = ProfileUpdateState.ErrorState(it)
            }
        )
    }

    override fun changeName(text: String) {
        name = text
        checkForChanges()
    }

    override fun changePhoneNumber(text: String) {

        phone = text
        checkForChanges()
    }

    override fun changeSurname(text: String) {
        surname = text
        checkForChanges()
    }

    override fun deletedUserClicked() {

        AppServices.firebaseCommunication?.logEvent(name = "profile_delete_account", params = null)

        state = ProfileUpdateState.DialogState(
            title = ResourceText.getString(IconSet.deleteAccountDialogTitle()),
            message = ResourceText.getString(IconSet.deleteAccountDialogMessage()),
            subText = ResourceText.getString(IconSet.deleteAccountDialogSubText()),
            buttonText =  ResourceText.getString(IconSet.deleteAccountDialogButtonText()),
        )
    }

    override fun init(name: String, surname: String, phone: String, email: String) {
        this.initialName = name
        this.initialSurname = surname
        this.initialPhone = phone

        this.name = name
        this.surname = surname
        this.phone = phone
        this.email = email

        state = ProfileUpdateState.InitialState(
            name = name,
            surname = surname,
            phone = phone,
            mail = email
        )
        // The view receives InitialState and then ButtonEnabledState(false); after this, state
        // holds only the latter.
        state = ProfileUpdateState.ButtonEnabledState(false)
    }

    /**
     * The only dialog this view model raises is the delete confirmation, so the primary button
     * goes straight to deletion.
     */
    override fun onAlertPrimaryButtonClicked() {
        deleteUser()
    }

    override fun saveClicked() {
        state = ProfileUpdateState.LoadingState

        AppServices.firebaseCommunication?.logEvent(name = "profile_personal_details_submit", params = null)

        val request = KmmApiUpdateUserProfileRequest()
        request.firstName = name
        request.lastName = surname
        request.phone = phone
        request.email = email

        // On success the baseline takes the server's values, so later edits are compared with what
        // was saved. On failure the baseline stays, and no button state is sent after the error.
        repository.updateProfile(request, {
            this.initialName = it.firstName.toString()
            this.initialSurname = it.lastName.toString()
            this.initialPhone = it.phone.toString()

            state = ProfileUpdateState.DataState(it)
            state = ProfileUpdateState.ButtonEnabledState(false)

        }, {
            state = ProfileUpdateState.ErrorState(it)
        })
    }
}
