/*
 * Names the three flows a password screen can run: recover, forgot or change.
 */
package gr.valdato.kmmsharedmodule.base.logic.forgotPassword

sealed class ForgotPasswordFlow {
    object RecoverPassword: ForgotPasswordFlow()
    object ForgotPassword: ForgotPasswordFlow()
    object ChangePassword: ForgotPasswordFlow()
}
