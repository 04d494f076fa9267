/*
 * Lists every state the password logic can emit; because the class is sealed, a when over it must
 * cover each case. The states fall into email-sending, login with the returned profile and
 * password-change groups, plus shared loading, error and close states.
 */
package gr.valdato.kmmsharedmodule.base.logic.forgotPassword

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserProfileResponse

sealed class ForgotPasswordState {
    object InitialEmailState: ForgotPasswordState()
    data class EmailSentState(val email: String): ForgotPasswordState()
    object EmailSentErrorState: ForgotPasswordState()
    object InitialLoginState: ForgotPasswordState()
    data class LoginState(val data: KmmUserProfileResponse): ForgotPasswordState()
    data class ErrorState(val data: KmmErrorWrapperModel): ForgotPasswordState()
    object LoadingState: ForgotPasswordState()
    object CloseState: ForgotPasswordState()
    object InitialChangePasswordState: ForgotPasswordState()
    object PasswordChangedState: ForgotPasswordState()
    object PasswordChangedErrorState: ForgotPasswordState()
    /**
     * Carries only whether the continue button is enabled, apart from the screen states above.
     */
    data class EnableContinueButtonState(val enableButton: Boolean): ForgotPasswordState()
}
