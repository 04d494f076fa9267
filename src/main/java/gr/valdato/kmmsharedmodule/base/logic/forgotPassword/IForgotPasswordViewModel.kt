/*
 * Receives each forgot-password state the view model publishes.
 */
package gr.valdato.kmmsharedmodule.base.logic.forgotPassword

interface IForgotPasswordViewModel {
    fun updateState(state: ForgotPasswordState)
}
