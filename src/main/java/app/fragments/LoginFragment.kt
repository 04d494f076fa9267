/*
 * Provides the shared login screen: it inflates fragment_login, keeps the login button enabled
 * only while both email and password hold text, and routes every action to a host implementing
 * GoogleSignInView. A credentials login passes the trimmed email and the password to the host.
 * Forgot-password only logs an analytics event and asks the host to show progress. For Google
 * sign-in, the host supplies the sign-in client, whose intent runs through an activity-result
 * launcher, and the decoded account goes back to the host. Every button uses the same throttle:
 * disable on click, then re-enable after 400 ms.
 */
package app.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.search.ui.BaseFragment
import app.ui.binding.LoginBinding
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.MVI_Base_Android.utilities.StringUtils
import gr.shopflix.mobileApp.R
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import theme.ThemeManager
import ui.contract.GoogleSignInView
import utils.DimensionUtils

/**
 * Base behaviour shared by all login-related fragments.
 */
abstract class LoginFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroy, so subclasses can read it but only this class
     * writes it, and every access goes through a null-safe call.
     */
    var binding: LoginBinding? = null
        private set
    /**
     * Null before onAttach, after onDetach, or when the host does not implement GoogleSignInView,
     * and in each case all host calls are skipped.
     */
    private var loginListener: GoogleSignInView? = null

    companion object {
        /**
         * Returns LoginFormFragment directly, the concrete subclass that supplies the disclaimer.
         */
        fun createInstance(): LoginFormFragment {
            return LoginFormFragment()
        }
    }

    // Register the launcher for the Google sign-in intent
    private val signInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onSignInResult(result)
        }

    // Handle the result of the Google sign-in intent
    private fun onSignInResult(result: ActivityResult) {
        // Any other result code, such as a cancelled sign-in, is ignored without notifying the
        // host.
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            try {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                // getResult throws ApiException when sign-in failed, so the host is told only
                // about a successful account.
                val account = task.getResult(ApiException::class.java)
                loginListener?.onGoogleAccountSelected(account)
            } catch (e: ApiException) {
                print("signInResult:failed code=" + e.statusCode)
            }
        }
    }

    /* ────────────────────────── Lifecycle ────────────────────────── */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A non-conforming host is logged as an error, but the fragment keeps working with a null
        // listener.
        when (context) {
            is GoogleSignInView -> loginListener = context
            else -> {
                val message = "$context must implement LoginListener"
                DSQApplication.logger.logError(message, Throwable(message))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_login, container, false)
        binding = LoginBinding.bind(view)
        return view
    }

    override fun onDestroy() {
        // After this point every binding?. chain in the listeners and text watchers becomes a
        // no-op.
        binding = null
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        loginListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /* ───────────────────────── UI helpers ────────────────────────── */

    private fun initViews() {
        // The text watchers are attached before updateSubmitButton runs its initial check, so the
        // button reflects any text already present and every later change.
        adjustTransferToolbar()
        setTextWatchers()
        bindLegalText()
        setClickListeners()
        updateSubmitButton()
        styleViews()

    }

    private fun updateSubmitButton() {
        binding?.loginButton?.let { btn ->
            val hasEmail = StringUtils.isNotNullOrEmpty(binding?.email?.getText())
            val hasPassword = StringUtils.isNotNullOrEmpty(binding?.password?.getText())
            btn.isEnabled = hasEmail && hasPassword
        }
    }

    abstract fun bindLegalText()

    /* ───────────────────────── Listeners ─────────────────────────── */

    fun setClickListeners() {
        binding?.forgotPassword?.apply {
            // Inside apply, this is the view being throttled, while this@LoginFragment is the
            // fragment that gives the listener access to the host.
            setOnClickListener(ForgotPasswordClickListener(this, 400, this@LoginFragment))
        }
        binding?.loginButton?.apply {
            setOnClickListener(LoginClickListener(this, 400, this@LoginFragment))
        }
    }

    private class ForgotPasswordClickListener(
        private val target: View, private val delay: Long, val fragment: LoginFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!target.isEnabled) {
                return
            }
            // The guard means this is always true, so the runnable re-enables the view.
            val isEnabled = target.isEnabled
            target.isEnabled = false
            Handler().postDelayed(EnableRunnable(target, isEnabled), delay)
            // Logs the event before the host is asked to show progress.
            FirebaseUtilities.logEvent("login_forgot_password")
            fragment.loginListener?.showProgress()
        }

        internal class EnableRunnable(
            private val target: View,
            private val enabled: Boolean
        ) : Runnable {
            override fun run() {
                target.isEnabled = enabled
            }
        }
    }

    private class LoginClickListener(
        private val target: View, private val delay: Long, val fragment: LoginFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!target.isEnabled) {
                return
            }
            val isEnabled = target.isEnabled
            target.isEnabled = false
            Handler().postDelayed(EnableRunnable(target, isEnabled), delay)
            fragment.loginListener?.signInWithCredentials(
                username = fragment.binding?.email?.getText()?.trim()?.toString(),
                password = fragment.binding?.password?.getText()
            )
        }

        internal class EnableRunnable(
            private val target: View,
            private val enabled: Boolean
        ) : Runnable {
            override fun run() {
                target.isEnabled = enabled
            }
        }
    }

    /* ────────────────────────── TextWatchers ──────────────────────── */
    fun setTextWatchers() {
        binding?.email?.apply {
            // Each edit in either field recomputes the button state.
            setOnTextChangeListener { updateSubmitButton() }
        }
        binding?.password?.apply {
            setOnTextChangeListener { updateSubmitButton() }
        }
    }


    /* ───────────────────────── Menu & toolbar ────────────────────── */

    override fun getToolbarTitle(): String = getString(R.string.connect)

    override fun getHasOptionsMenu(): Boolean = true

    fun styleViews() {
        // These two buttons are hidden but still get listeners below, and those listeners only
        // apply the throttle.
        binding?.socialLayout?.appleLoginButton?.visibility = View.GONE
        binding?.socialLayout?.facebookLoginButton?.visibility = View.GONE

        binding?.separator1?.setBackgroundColor(
            ThemeManager.colors.grayscale5.toColorInt()
        )

        binding?.separator2?.setBackgroundColor(
            ThemeManager.colors.grayscale5.toColorInt()
        )

        binding?.socialLoginTextView?.setTextColor(
            ThemeManager.colors.grayscale5.toColorInt()
        )

        binding?.socialLoginTextView?.let {
            DimensionUtils.applyTextStyle(
                it,
                ThemeManager.typography.assistiveM
            )
        }

        // The Apple and Facebook listeners disable and re-enable their button and start no
        // sign-in.
        binding?.socialLayout?.appleLoginButton?.setOnClickListener(ThrottledClickListener(binding?.socialLayout?.appleLoginButton!!, 400L))
        binding?.socialLayout?.googleLoginButton?.setOnClickListener( GoogleSignInClickListener(binding?.socialLayout?.googleLoginButton!!, 400L, this@LoginFragment) )
        binding?.socialLayout?.facebookLoginButton?.setOnClickListener(ThrottledClickListenerAlt(binding?.socialLayout?.facebookLoginButton!!, 400L))
    }

    /**
     * Disables the view for the delay and takes no other action.
     */
    private class ThrottledClickListener(
        private val target: View, private val delay: Long,
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!target.isEnabled) {
                return
            }
            val isEnabled = target.isEnabled
            target.isEnabled = false
            Handler().postDelayed(EnableRunnable(target, isEnabled), delay)
        }

        internal class EnableRunnable(
            private val target: View,
            private val enabled: Boolean
        ) : Runnable {
            override fun run() {
                target.isEnabled = enabled
            }
        }
    }

    /**
     * Launches Google sign-in through the fragment's registered launcher and throttles repeat
     * taps.
     */
    private class GoogleSignInClickListener(
        private val target: View, private val delay: Long, val fragment: LoginFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!target.isEnabled) {
                return
            }
            val isEnabled = target.isEnabled
            target.isEnabled = false
            Handler().postDelayed(EnableRunnable(target, isEnabled), delay)
            // If the host or its client is null, nothing launches, but the button is still
            // disabled for the delay.
            fragment.loginListener?.getSignInClient()
                ?.let { fragment.signInLauncher.launch(it.signInIntent) }
        }

        internal class EnableRunnable(
            private val target: View,
            private val enabled: Boolean
        ) : Runnable {
            override fun run() {
                target.isEnabled = enabled
            }
        }
    }

    /**
     * Behaves the same as ThrottledClickListener, only disabling the view for the delay.
     */
    private class ThrottledClickListenerAlt(
        private val target: View, private val delay: Long,
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!target.isEnabled) {
                return
            }
            val isEnabled = target.isEnabled
            target.isEnabled = false
            Handler().postDelayed(EnableRunnable(target, isEnabled), delay)
        }

        internal class EnableRunnable(
            private val target: View,
            private val enabled: Boolean
        ) : Runnable {
            /**
             * Writes back the enabled state saved before the click.
             */
            override fun run() {
                target.isEnabled = enabled
            }
        }
    }
}
