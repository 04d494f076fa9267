/*
 * Drives a screen where the user asks for a password reset by email. Input moves one way: text
 * changes go to insertEmail, and the keyboard Done key or the continue button calls
 * continueButtonClicked. The view model holds this fragment through a weak reference and reports
 * back through updateState. That method switches to the main thread and maps each state to a UI
 * action: enable the button, show a dialog or the progress bar, close the screen, or show a child
 * fragment confirming the email was sent. The host activity is expected to implement
 * ForgotPasswordView; if it does not, an error is logged and the host is simply not notified.
 */
package gr.valdato.MVI_Base_Android.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import extensions.hideKeyboard
import app.ui.binding.ContinueFormBinding
import ui.contract.ForgotPasswordView
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.helpers.LoginRegisterHelper
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.models.base.AlertStringsModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.logic.forgotPassword.ForgotPasswordFlow
import gr.valdato.kmmsharedmodule.base.logic.forgotPassword.ForgotPasswordState
import gr.valdato.kmmsharedmodule.base.logic.forgotPassword.ForgotPasswordViewModel
import gr.valdato.kmmsharedmodule.base.logic.forgotPassword.IForgotPasswordViewModel
import gr.shopflix.mobileApp.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import theme.ThemeManager

class ForgotPasswordFragment : BaseMviFragment<ForgotPasswordViewModel>(), IForgotPasswordViewModel {

    companion object {
        fun create(): ForgotPasswordFragment {
            return ForgotPasswordFragment()
        }
    }

    private var flowListener: ForgotPasswordView? = null

    /**
     * Built when the fragment is constructed, so it exists before any lifecycle callback.
     * BaseMviFragment forwards onDestroy to it when it is an MVIBaseView.
     */
    override val viewModel: ForgotPasswordViewModel =
        ForgotPasswordViewModel(WeakReference(this))

    /**
     * Set in onCreateView and cleared in onDestroyView and onDestroy, so every use goes through a
     * safe call and does nothing while no view exists.
     */
    private var binding: ContinueFormBinding? = null

    // ============= SETUP ======================
    private fun setupListeners() {
        // Email
        this?.binding?.email?.setOnTextChangeListener {
            this?.viewModel?.insertEmail(it)
        }

        binding?.email?.setupImeOptions(EditorInfo.IME_ACTION_DONE)
        // Acts like the continue button, but only while the button is enabled. The button's
        // enabled flag reflects the last EnableContinueButtonState sent by the view model.
        binding?.email?.setOnKeyboardAction {
            binding?.continueButton?.let { button ->
                if (button.isEnabled) {
                    hideKeyboard(requireContext(), requireView())
                    viewModel.continueButtonClicked()
                }
            }
        }

        // Bottom Button
        binding?.bottomButtonContainer?.setBackgroundColor(ThemeManager.colors.surfacesBackground.toColorInt())

        // Continue Button (re-enabled 400 ms after a click to ignore repeated taps)
        binding?.continueButton?.setOnClickListener { button ->
            if (button.isEnabled) {
                // Example: a tap at 0 ms disables the button, and at 400 ms it is set back to the
                // captured value (true). Taps inside that window see a disabled button and are
                // ignored.
                val isEnabled = button.isEnabled
                button.isEnabled = false
                Handler().postDelayed({
                    button.isEnabled = isEnabled
                }, 400L)
                hideKeyboard(requireContext(), requireView())
                viewModel.continueButtonClicked()
            }
        }
    }

    // ======= UPDATE UI AFTER STATE UPDATE ===============
    private fun setContinueButtonEnabled(state: ForgotPasswordState.EnableContinueButtonState) {
        binding?.continueButton?.isEnabled = state.enableButton
    }

    private fun showForgotPasswordError() {
        val dialogModel = AlertStringsModel(
            getString(R.string.app_name),
            getString(R.string.forgot_password_error_message),
            secondaryText = getString(R.string.ok)
        )

        this.showAppDialog(
            2131231479,
            dialogModel,
            cancelable = false
        )
    }

    private fun showEmailSent(email: String) {
        // The same view model and email are passed both to the host and to the confirmation
        // fragment. The form's scroll view is hidden so only the child fragment's content shows.
        this.flowListener?.showResetResult(viewModel, email)
        this.binding?.scrollView?.visibility = View.GONE
        this.addFragment(
            ForgotPasswordEmailSentFragment.newInstance(this.viewModel, email),
            "ForgotPasswordEmailSentFragment",
            this.childFragmentManager
        )
    }

    private fun showError(error: KmmErrorWrapperModel) {
        this.showAppDialog(error)
    }

    // ================= LIFECYCLE ===========================
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // flowListener stays null when the host lacks the interface, and showEmailSent then skips
        // the host notification.
        if (context is ForgotPasswordView) {
            flowListener = context
        } else {
            val s = "$context must implement ForgotPasswordFlowListener"
            DSQApplication.logger.logError(s, Throwable(s))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root =
            inflater.inflate(R.layout.fragment_forgot_password, container, false)
        binding = ContinueFormBinding.bind(root)
        return root
    }

    override fun onDestroy() {
        // onDestroyView normally clears binding already, and the call to super afterwards also
        // forwards onDestroy to the view model.
        binding = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        flowListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are attached before init, so the form already forwards input once the view
        // model is initialised with the forgot-password flow and device data.
        this.setupListeners()

        viewModel.init(
            flow = ForgotPasswordFlow.ForgotPassword,
            deviceData = LoginRegisterHelper().getDeviceData(),
        )
    }

    // ================= VIEW MODEL CALLBACKS - UPDATE UI STATE =========================
    override fun updateState(state: ForgotPasswordState) {
        // Dispatchers.Main.immediate runs the block at once when already on the main thread and
        // posts it otherwise, because the view model may call from another thread.
        MainScope().launch(Dispatchers.Main.immediate) {
            // The progress bar is hidden first and only LoadingState shows it again. So every
            // other state, such as EmailSentState, leaves it hidden.
            this@ForgotPasswordFragment.showProgressBar(false)

            // If the fragment is no longer attached to an activity, CloseState does nothing.
            if (state == ForgotPasswordState.CloseState) {
                this@ForgotPasswordFragment.activity?.onBackPressed()
            } else if (state == ForgotPasswordState.EmailSentErrorState) {
                showForgotPasswordError()
            } else if (state is ForgotPasswordState.EmailSentState) {
                showEmailSent(state.email)
            } else if (state is ForgotPasswordState.EnableContinueButtonState) {
                setContinueButtonEnabled(state)
            } else if (state is ForgotPasswordState.ErrorState) {
                // Errors wrapped in ErrorState go to the generic error dialog. EmailSentErrorState
                // instead uses the fixed forgot-password message.
                showError(state.data)
            } else if (state == ForgotPasswordState.LoadingState) {
                this@ForgotPasswordFragment.showProgressBar(true)
            }
        }
    }

    // ============= BASE FRAGMENT =============================

    override fun getToolbarTitle(): String {
        return getString(R.string.forgot_my_credentials)
    }

    override fun getHasOptionsMenu(): Boolean {
        return true
    }

}
