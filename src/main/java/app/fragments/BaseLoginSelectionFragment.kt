/*
 * Inflates the login-choice layout and connects its three buttons to the host activity, which must
 * implement GoogleSignInView. Each button uses its own click listener: a tap first disables the
 * button, and a Handler runnable re-enables it 400 ms later, so repeated taps in that window are
 * ignored. The tap is then forwarded to the host. The view binding lives from onCreateView to
 * onDestroyView, and the host reference from onAttach to onDetach. Subclasses pick the button to
 * hide through hideOptionalButton. The companion create builds a GuestLoginSelectionFragment whose
 * member flag controls full-screen display.
 */
package app.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.search.ui.BaseFragment
import app.ui.binding.AuthChoiceBinding
import utils.DimensionUtils
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.shopflix.mobileApp.R
import theme.ThemeManager
import ui.contract.GoogleSignInView

abstract class BaseLoginSelectionFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: AuthChoiceBinding? = null
    /**
     * Holds the host context only when it implements GoogleSignInView, and is cleared in onDetach;
     * while null, button taps still debounce and log but reach no host.
     */
    private var loginListener: GoogleSignInView? = null

    /**
     * isFullScreen returns the negation, so create(isAlreadyGuest = true) sets member to false and
     * gives a full-screen fragment.
     */
    var member : Boolean = true

    override fun isFullScreen(): Boolean {
        return !member
    }

    override fun onAttach(context : Context) {
        super.onAttach(context)
        if (context is GoogleSignInView) {
            this.loginListener = context
        } else {
            val message = "$context must implement LoginListener"
            DSQApplication.logError(message, Throwable(message))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_login_selection, container, false)
        this.binding = AuthChoiceBinding.bind(rootView)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onDetach() {
        super.onDetach()
        this.loginListener = null
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.setupViews()
    }

    override fun getShowsBackButton(): Boolean {
        // The back button is shown only while flowHandled is true, and it starts as false.
        return flowHandled
    }

    var flowHandled = false

    // Disables the button for [delay] ms so that repeated taps are ignored.
    class LoginClickListener(private val button : View, private val delay : Long, val dialog : BaseLoginSelectionFragment) : View.OnClickListener {
        /**
         * The enabled check drops taps during the disabled window, so wasEnabled is always true
         * here and the runnable restores the enabled state after the delay. The analytics event is
         * logged before the host is asked to show the login form.
         */
        override fun onClick(v: View?) {
            if (!button.isEnabled) { return }
            val wasEnabled = button.isEnabled
            button.isEnabled = false
            Handler().postDelayed(LoginEnableRunnable(button, wasEnabled), delay)
            FirebaseUtilities.logEvent("loginscreen_login")
            dialog.loginListener?.showLoginForm()
        }
    }

    /**
     * Runs on the looper of the thread that posted it, which is the click thread, and writes back
     * the captured enabled state.
     */
    private class LoginEnableRunnable(private val button : View, private val enabled : Boolean) : Runnable {
        override fun run() {
            button.isEnabled = enabled
        }
    }

    /**
     * Uses the same tap-debounce pattern as the login listener but logs no event, and only asks
     * the host to hide its progress indicator.
     */
    class GuestClickListener(private val button : View, private val delay : Long, val dialog : BaseLoginSelectionFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!button.isEnabled) { return }
            val wasEnabled = button.isEnabled
            button.isEnabled = false
            Handler().postDelayed(GuestEnableRunnable(button, wasEnabled), delay)
            dialog.loginListener?.hideProgress()
        }
    }

    /**
     * Uses the same tap-debounce pattern, logs the register event, and then asks the host to start
     * the new-user flow.
     */
    class RegisterClickListener(private val button : View, private val delay : Long, val dialog : BaseLoginSelectionFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!button.isEnabled) { return }
            val wasEnabled = button.isEnabled
            button.isEnabled = false
            Handler().postDelayed(RegisterEnableRunnable(button, wasEnabled), delay)
            FirebaseUtilities.logEvent("loginscreen_register")
            dialog.loginListener?.startNewUserFlow()
        }
    }

    private class GuestEnableRunnable(private val button : View, private val enabled : Boolean) : Runnable {
        override fun run() {
            button.isEnabled = enabled
        }
    }

    private class RegisterEnableRunnable(private val button : View, private val enabled : Boolean) : Runnable {
        override fun run() {
            button.isEnabled = enabled
        }
    }

    /**
     * Called during setupViews after all three click listeners are attached, so a button hidden
     * here keeps its listener.
     */
    abstract fun hideOptionalButton()

    /**
     * Runs from onViewCreated, when binding is already set; the !! on each button throws if the
     * binding or the button were missing.
     */
    private fun setupViews() {
        this.adjustTransferToolbar()

        this.binding?.loginButton?.setBackgroundColor(ThemeManager.colors.primaryBase.toColorInt())
        this.binding?.loginButton?.setTextColor(ThemeManager.colors.onColorsPrimary.toColorInt())
        // 400 is the debounce window in milliseconds, and the same value is passed to every
        // button.
        this.binding?.loginButton?.setOnClickListener(LoginClickListener(this.binding?.loginButton!!, 400, this))

        this.binding?.guestEntryButton?.setOnClickListener(GuestClickListener(this.binding?.guestEntryButton!!, 400, this))

        this.binding?.createUserButton?.setBackgroundColor(ThemeManager.colors.primaryBase.toColorInt())
        this.binding?.createUserButton?.setTextColor(ThemeManager.colors.onColorsPrimary.toColorInt())
        this.binding?.createUserButton?.setOnClickListener(RegisterClickListener(this.binding?.createUserButton!!, 400, this))

        this.hideOptionalButton()

        this.binding?.rootView?.setBackgroundColor(ThemeManager.colors.primaryBase.toColorInt())

        this.binding?.genericPrompt?.let { DimensionUtils.applyTextStyle(it, ThemeManager.typography.bodyMNormal) }
        this.binding?.genericPrompt?.setTextColor(ThemeManager.colors.primaryBase.toColorInt())
        // The generic prompt gets its style and color and then starts hidden.
        this.binding?.genericPrompt?.visibility = View.GONE

        this.binding?.prompt?.setTextColor(ThemeManager.colors.onColorsPrimary.toColorInt())
        this.binding?.areYouCustomerTextView?.setTextColor(ThemeManager.colors.onColorsPrimary.toColorInt())

        this.binding?.toolbar?.backButton?.setBackgroundColor(ThemeManager.colors.primaryBase.toColorInt())
    }

    companion object {
        /**
         * Always returns the guest subclass, so its guest entry button is hidden.
         */
        fun create(isAlreadyGuest : Boolean): GuestLoginSelectionFragment {
            val dialog = GuestLoginSelectionFragment()
            dialog.member = !isAlreadyGuest
            return dialog
        }
    }
}
