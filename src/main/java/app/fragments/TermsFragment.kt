/*
 * Registration screen that renders the terms text as two styled spans and opens the terms screen
 * as a pop-up when the text is tapped. Taps are debounced for 400 ms in the same way as the login
 * buttons, with the state restored by a posted runnable.
 */
package app.fragments

import android.content.Intent
import android.os.Handler
import android.view.View
import gr.valdato.MVI_Base_Android.activities.TermsActivity
import gr.valdato.MVI_Base_Android.helpers.startActivityAsPopUp
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.shopflix.mobileApp.R
import theme.ThemeManager
import ui.extensions.StyledSpanText
import ui.extensions.setStyledText

class TermsFragment : RegistrationFragment() {

    override fun setupScreen() {
        // The first span is the agreement prompt in the normal body style, followed by the
        // disclaimer in the strong style and the primary color.
        this.getBinding()?.termsTextView?.setStyledText(StyledSpanText(this.getString(R.string.by_pressing_connect_you_agree_with), ThemeManager.typography.bodyMNormal, ThemeManager.colors.onColorsSurfaceHighEmphasis),
                StyledSpanText(this.getString(R.string.terms_and_gdpr_disclaimer), ThemeManager.typography.bodyMStrong, ThemeManager.colors.onColorsPrimary))

        // The !! requires the binding and terms view to exist when setupScreen runs.
        this.getBinding()?.termsTextView?.setOnClickListener(TermsClickListener(this.getBinding()?.termsTextView!!, 400, this))
    }

    class TermsClickListener(private val button : View, private val delay : Long, val fragment : TermsFragment) : View.OnClickListener {
        /**
         * Ignores taps while disabled, logs the terms-selection event, and launches TermsActivity
         * through the pop-up helper.
         */
        override fun onClick(v: View?) {
            if (!button.isEnabled) { return }
            val wasEnabled = button.isEnabled
            button.isEnabled = false
            Handler().postDelayed(TermsEnableRunnable(button, wasEnabled), delay)
            FirebaseUtilities.logEvent("registration_terms_of_use_selection")
            fragment.startActivityAsPopUp(Intent(fragment.context, TermsActivity::class.java))
        }
    }

    private class TermsEnableRunnable(private val button : View, private val enabled : Boolean) : Runnable {
        override fun run() {
            button.isEnabled = enabled
        }
    }
}
