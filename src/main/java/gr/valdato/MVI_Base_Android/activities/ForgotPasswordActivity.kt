package gr.valdato.MVI_Base_Android.activities

import android.app.Activity
import android.os.Bundle
import ui.contract.ForgotPasswordView
import events.ForgotPasswordDataEvent
import gr.valdato.MVI_Base_Android.fragments.ForgotPasswordFragment
import gr.valdato.MVI_Base_Android.fragments.NewPasswordFragment
import gr.valdato.MVI_Base_Android.helpers.replaceFragmentAsModal
import gr.valdato.MVI_Base_Android.helpers.setStatusBarTransparent
import gr.valdato.kmmsharedmodule.base.logic.forgotPassword.ForgotPasswordViewModel
import gr.shopflix.mobileApp.R
import androidx.core.view.WindowInsetsControllerCompat
import org.greenrobot.eventbus.EventBus
import app.fragments.PasswordRecoveredFragment

class ForgotPasswordActivity() : BaseActivity(), ForgotPasswordView {

    var recoveryArgs: ForgotPasswordDataEvent? = null
    var resultPending: Boolean = false

    var successFragment: PasswordRecoveredFragment? = null

    /**
     * Only sets flags; modal later makes a back press report RESULT_OK.
     */
    override fun showResetResult(viewModel: ForgotPasswordViewModel, email: String) {
        setPopUp(false)
        setModal(true)
    }

    override fun onBackPressed() {
        // Set only once the success screen is shown; it gets one continue callback, then the flag
        // clears so later back presses skip it.
        if (resultPending) {
            resultPending = false
            successFragment?.finishFlow()
        }

        if (isModalTransition()) {
            setResult(Activity.RESULT_OK)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        setStatusBarTransparent()

        window.run {
            val wic =
                WindowInsetsControllerCompat(this, decorView)
            wic.isAppearanceLightStatusBars = true
        }

        // Arguments for setting a new password arrive as a sticky event
        recoveryArgs = EventBus.getDefault().removeStickyEvent(ForgotPasswordDataEvent::class.java)
        // A screen recreated by the system gets its fragments back from the fragment manager.
        if (savedInstanceState != null) return

        // No recovery arguments means the flow starts at requesting a reset, or, for a signed-in
        // user who asked for CHANGE_PASSWORD, at changing it; otherwise it goes straight to setting
        // the new password.
        if (recoveryArgs == null && intent.getBooleanExtra(CHANGE_PASSWORD, false)) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, NewPasswordFragment()).commit()
        } else if (recoveryArgs == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, ForgotPasswordFragment.create()).commit()
        } else {
            // Local copy shadows the property so the non-null value is read once.
            val recoveryArgs = recoveryArgs!!
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, NewPasswordFragment.createInstance(recoveryArgs))
                .commit()
        }

    }

    override fun setAddressesAvailable(hasAddresses: Boolean) {
        resultPending = true
        successFragment = PasswordRecoveredFragment.newInstance(hasAddresses)
        successFragment?.let {
            replaceFragmentAsModal(
                it, "PasswordRecoveredSuccessFragment"
            )
        }

    }


    companion object {
        /** Extra: open the password change of the signed-in user. */
        const val CHANGE_PASSWORD = "CHANGE_PASSWORD"
    }
}
