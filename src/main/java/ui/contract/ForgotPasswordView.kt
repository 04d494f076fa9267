/*
 * View contract that shows a password reset result and whether addresses exist.
 */
package ui.contract

import gr.valdato.kmmsharedmodule.base.logic.forgotPassword.ForgotPasswordViewModel

interface ForgotPasswordView {
    fun showResetResult(viewModel: ForgotPasswordViewModel, email: String)
    fun setAddressesAvailable(hasAddresses: Boolean)
}
