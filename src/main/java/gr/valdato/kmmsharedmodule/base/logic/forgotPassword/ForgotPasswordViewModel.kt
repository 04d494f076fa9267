/*
 * Runs three password screens as one state machine: requesting a reset email, changing a known
 * password, and setting a new password with an ekey. init picks the flow and stores the device
 * data and ekey. The insert intents record field values and recompute whether Continue is enabled.
 * continueButtonClicked sets a loading state and runs the repository call for the current flow,
 * whose callbacks set the final state. Each assignment to state is pushed to the delegate, if it
 * is still held, so the order of assignments is the order the view sees.
 */
package gr.valdato.kmmsharedmodule.base.logic.forgotPassword

import app.core2.AppServices
import core.BaseViewModel
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiChangePasswordRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiForgotPasswordRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiPlatformDetails
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiRecoverPasswordRequest
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.repositories.forgotPassword.KmmForgotPasswordRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.loginRegister.KmmLoginRegisterRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import java.lang.ref.WeakReference
import validation.isValidEmail
import validation.isValidPassword

class ForgotPasswordViewModel(override var delegate: WeakReference<IForgotPasswordViewModel>? = null,
                              private val kmmRepository: KmmForgotPasswordRepository = KmmForgotPasswordRepository(),
                              private val registerRepository: KmmLoginRegisterRepository = KmmLoginRegisterRepository(),
                              private val userRepository: UserProfileRepository = UserProfileRepository()) : BaseViewModel<IForgotPasswordViewModel>(), ForgotPasswordIntents{

    /**
     * Null until init runs. While it is null, continueButtonClicked sends no request, and
     * checkPasswords does not require the old password.
     */
    private var flow: ForgotPasswordFlow? = null
    /**
     * No equality check is made, so assigning the same state twice notifies the delegate twice.
     */
    var state: ForgotPasswordState = ForgotPasswordState.InitialEmailState
        set(value) {
            field = value
            delegate?.get()?.updateState(value)
        }

    // Shared variables
    private var deviceData: KmmApiPlatformDetails? = null
    /**
     * Passed unchanged into the recover request and may be null.
     */
    private var ekey: String? = null

    // Variables data
    private var email: String = ""
    private var oldPassword: String = ""
    private var newPassword: String = ""
    private var verifyPassword: String = ""


    /**
     * All three passwords are sent as entered. If the call returns a response, isSuccessful
     * chooses between the changed and changed-error states; the failure callback wraps its error
     * in ErrorState instead.
     */
    private fun callChangePassword() {
        val requestData = KmmApiChangePasswordRequest(oldPassword, newPassword, verifyPassword)
        kmmRepository.changePassword(requestData, { response ->
            state = if (response.isSuccessful) {
                ForgotPasswordState.PasswordChangedState
            } else {
                ForgotPasswordState.PasswordChangedErrorState
            }
        }) { errorResponse ->
            state = ForgotPasswordState.ErrorState(errorResponse)
        }
    }


    private fun callForgotPassword() {
        val requestData = KmmApiForgotPasswordRequest(email = email)
        // Logged before the request, whatever its outcome, and skipped when firebaseCommunication
        // is null.
        AppServices.firebaseCommunication?.logEvent("login_forgot_password_continue", null)
        kmmRepository.forgotPassword(requestData, { response ->
            state = if (response.isSuccessful) {
                // The submitted email travels with the state so the view can show it.
                ForgotPasswordState.EmailSentState(email)
            } else {
                ForgotPasswordState.EmailSentErrorState
            }
        }) { errorResponse ->
            state = ForgotPasswordState.ErrorState(errorResponse)
        }
    }


    private fun callRecoverPassword() {

        // The request is built only when deviceData is set; a null ekey is passed through as is.
        val requestData = deviceData?.let { KmmApiRecoverPasswordRequest(ekey, newPassword, it) }

        if (requestData == null) {
            // With no device data, an empty error model is reported and no server call is made.
            state = ForgotPasswordState.ErrorState(KmmErrorWrapperModel())
        } else {
            // The login/register and profile repositories are handed to the recover call; its
            // success result becomes the LoginState payload.
            kmmRepository.recoverPassword(requestData, registerRepository, userRepository, { response ->
                state = ForgotPasswordState.LoginState(response)
            }) { errorResponse ->
                state = ForgotPasswordState.ErrorState(errorResponse)
                // A failure event is logged only in this flow, after the error state has been
                // pushed.
                AppServices.firebaseCommunication?.logEvent("login_forgot_password_fail", null)
            }
        }
    }


    /**
     * Runs after every password field change, so the flag always reflects the latest three values.
     */
    private fun checkPasswords() {
        // Continue is enabled only when the new password passes validation, matches the
        // verification, and is non-empty. The old password must also be non-empty, but only
        // in the change password flow.
        state = ForgotPasswordState.EnableContinueButtonState(newPassword.isValidPassword() && newPassword == verifyPassword && newPassword.isNotEmpty() && (flow != ForgotPasswordFlow.ChangePassword || oldPassword.isNotEmpty()))
    }

// Intents
    override fun closeButtonClicked() {
        // Only signals the view; no stored field is cleared here.
        state = ForgotPasswordState.CloseState
    }



    override fun continueButtonClicked() {
        // Loading is pushed first, so the view shows progress while the call runs.
        state = ForgotPasswordState.LoadingState
        when (flow) {
            ForgotPasswordFlow.ForgotPassword -> callForgotPassword()
            ForgotPasswordFlow.ChangePassword -> callChangePassword()
            ForgotPasswordFlow.RecoverPassword -> callRecoverPassword()
            // Without init there is no request, and the state stays LoadingState.
            null -> {
            }
        }
    }

    override fun init(flow: ForgotPasswordFlow, deviceData: KmmApiPlatformDetails, ekey: String?) {
        // Continue is disabled before the initial screen state is pushed, so the view gets two
        // updates in that order.
        state = ForgotPasswordState.EnableContinueButtonState(false)
        this.flow = flow
        this.deviceData = deviceData
        this.ekey = ekey
        // The recover flow opens on InitialLoginState rather than on a password screen state.
        state = when(flow) {
            ForgotPasswordFlow.ForgotPassword ->  ForgotPasswordState.InitialEmailState
            ForgotPasswordFlow.ChangePassword -> ForgotPasswordState.InitialChangePasswordState
            ForgotPasswordFlow.RecoverPassword -> ForgotPasswordState.InitialLoginState
        }
    }

    override fun insertEmail(email: String) {
        this.email = email
        // Only email validity gates Continue here; the password fields play no part.
        state = ForgotPasswordState.EnableContinueButtonState(this.email.isValidEmail())
    }

    /**
     * Each password intent stores its field and then recomputes the Continue flag from all three
     * fields.
     */
    override fun insertNewPassword(password: String) {
        newPassword = password
        checkPasswords()
    }

    override fun insertOldPassword(password: String) {
        oldPassword = password
        checkPasswords()
    }

    override fun insertVerifyPassword(verifyPassword: String) {
        this.verifyPassword = verifyPassword
        checkPasswords()
    }
}
