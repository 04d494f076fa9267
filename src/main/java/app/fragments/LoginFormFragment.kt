/*
 * Supplies the one piece that LoginFragment leaves abstract: the legal disclaimer under the login
 * form. The disclaimer is built from two styled spans, a plain lead-in followed by an emphasised
 * terms text. Tapping it opens TermsActivity as a pop-up. The disclaimer is then disabled for 400
 * ms so that a double tap does not open it twice. The base initViews calls bindLegalText after the
 * text watchers and before the base click listeners.
 */
package app.fragments

import android.content.Intent
import android.os.Handler
import android.view.View
import gr.valdato.MVI_Base_Android.activities.TermsActivity
import gr.valdato.MVI_Base_Android.helpers.startActivityAsPopUp
import gr.shopflix.mobileApp.R
import theme.ThemeManager
import ui.extensions.StyledSpanText
import ui.extensions.setStyledText

/**
 * Login fragment containing form fields and social login buttons.
 *
 * Extends [LoginFragment] to inherit base login functionality.
 */
class LoginFormFragment : LoginFragment() {

    override fun bindLegalText() {
        // Both blocks do nothing when the binding has already been cleared.
        binding?.loginDisclaimer?.let { disclaimerView ->
            disclaimerView.setStyledText(
                StyledSpanText(
                    getString(R.string.by_pressing_login_you_agree_with),
                    ThemeManager.typography.bodyMNormal,
                    ThemeManager.colors.onColorsSurfaceHighEmphasis
                ),
                StyledSpanText(
                    getString(R.string.terms_and_gdpr_disclaimer),
                    ThemeManager.typography.bodyMStrong,
                    ThemeManager.colors.secondaryBase
                )
            )
        }



        binding?.loginDisclaimer?.let { disclaimerView ->
            disclaimerView.setOnClickListener(
                TermsClickListener(disclaimerView, 400, this)
            )
        }
    }

    private class TermsClickListener(
        private val target: View, private val delay: Long, val fragment: LoginFormFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // A tap that arrives within the 400 ms window hits this early return and is dropped.
            if (!target.isEnabled) {
                return
            }
            // Because of the guard above, the saved state is always true, so the view is restored
            // to enabled.
            val isEnabled = target.isEnabled
            target.isEnabled = false
            // The Handler binds to the looper of the calling thread, which is the UI thread for
            // click events.
            Handler().postDelayed(EnableRunnable(target, isEnabled), delay)

            // The Intent's context is null if the fragment has been detached by the time of the
            // tap.
            fragment.startActivityAsPopUp(
                Intent(
                    fragment.context,
                    TermsActivity::class.java
                )
            )
        }

        /**
         * Restores the saved enabled state once the delay has passed.
         */
        internal class EnableRunnable(
            private val target: View,
            private val enabled: Boolean
        ) : Runnable {
            override fun run() {
                target.isEnabled = enabled
            }
        }
    }
}
