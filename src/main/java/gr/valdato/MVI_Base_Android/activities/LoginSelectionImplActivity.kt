/*
 * Decides the next step of the login selection flow from a stored onboarding flag and the
 * inherited sign-in flag. It either shows the what's-new screen, opens registration as a popup, or
 * returns a new-user selection to the caller and closes.
 */
package gr.valdato.MVI_Base_Android.activities

import android.content.Intent
import gr.valdato.MVI_Base_Android.enums.LoginTypeSelection
import gr.valdato.MVI_Base_Android.helpers.addFragmentAsPopUp
import gr.valdato.MVI_Base_Android.helpers.closeFragmentsAndActivity
import gr.valdato.MVI_Base_Android.helpers.startActivityAsModal
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import org.greenrobot.eventbus.EventBus
import app.fragments.RegistrationFragment

class LoginSelectionImplActivity : LoginSelectionActivity() {
    override fun startFlow(username: String?, isPhone: Boolean?) {
        // Only a stored true counts as displayed; a missing preference falls back to false.
        val hasDisplayedWhatsNew = SharedPreferencesUtil.loadSharedPreference(
            "kOnboardingWhatsNewDisplayed",
            false,
            this
        ) == true

        when {
            !hasDisplayedWhatsNew -> {
                // The event is posted as sticky before the launch so that WhatsNewActivity can
                // still read the client type after it starts.
                EventBus.getDefault().postSticky(WhatsNewActivity.ClientType.NewClient)
                startActivityAsModal(
                    Intent(this, WhatsNewActivity::class.java),
                    googleSignInLauncher
                )
            }

            !isGoogleSignInSucceeded -> {
                addFragmentAsPopUp(
                    RegistrationFragment.create(), "RegistrationScreen"
                )
            }

            else -> {
                val resultIntent = Intent().apply {
                    putExtra("LOGIN_SELECTION_TYPE", LoginTypeSelection.NewUser.title)
                }

                setResult(RESULT_OK, resultIntent)
                closeFragmentsAndActivity()
            }
        }
    }

}
