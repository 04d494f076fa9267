/*
 * Confirmation screen shown after a password reset email is sent: it shows a prompt containing the
 * email and offers a close action. It shares the ForgotPasswordViewModel of the surrounding form.
 * newInstance hands that view model over directly, and a fragment recreated by the system takes it
 * from its parent in onCreate, with the email read back from the arguments. Both the close button
 * and the back listener call closeButtonClicked, and no state update changes this screen.
 */
package gr.valdato.MVI_Base_Android.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.CloseDialogBinding
import gr.valdato.kmmsharedmodule.base.logic.forgotPassword.ForgotPasswordState
import gr.valdato.kmmsharedmodule.base.logic.forgotPassword.ForgotPasswordViewModel
import gr.valdato.kmmsharedmodule.base.logic.forgotPassword.IForgotPasswordViewModel
import gr.shopflix.mobileApp.R

class ForgotPasswordEmailSentFragment : BaseMviFragment<ForgotPasswordViewModel>(),
    IForgotPasswordViewModel {
    companion object {
        /**
         * Instantiates a new fragment.
         *
         * @return ForgotPasswordEmailSentFragment
         */
        fun newInstance(
            viewModel: ForgotPasswordViewModel,
            email: String
        ): ForgotPasswordEmailSentFragment {
            val fragment = ForgotPasswordEmailSentFragment()

            // viewModel is lateinit and assigned here, or by onCreate from the parent form for a
            // fragment recreated by the system; the arguments keep the email for that fragment.
            fragment.viewModel = viewModel
            fragment.email = email
            // Fields are lost when the system recreates the fragment, but the arguments bundle is
            // kept, which lets onCreate restore the email.
            fragment.arguments = Bundle().apply { putString("PARAM_EMAIL", email) }

            return fragment
        }
    }

    private var binding: CloseDialogBinding? = null

    override lateinit var viewModel: ForgotPasswordViewModel
    var email: String? = null

    /**
     * The clicked view is not used.
     */
    private fun handleCloseClick(view: View) {
        viewModel.closeButtonClicked()
    }

    private fun setupViews() {
        binding?.prompt?.text = getString(R.string.password_email_sent_prompt, email)
        binding?.closeButton?.let { closeButton ->
            closeButton.setOnClickListener(
                CloseClickListener(
                    closeButton,
                    400,
                    this
                )
            )
        }
    }

    /**
     * Intentionally empty: this screen does not react to any form state.
     */
    override fun updateState(state: ForgotPasswordState) {
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun createBackClickListener(): View.OnClickListener {
        // Calls the same closeButtonClicked as the button, but without the 400 ms lock.
        return View.OnClickListener { view: View -> this.handleCloseClick(view) }
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.forgot_my_credentials)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if there is no parent fragment or the parent is of another type.
        if (!::viewModel.isInitialized) viewModel = (parentFragment as ForgotPasswordFragment).viewModel
        // A value set by newInstance wins over the arguments.
        if (email == null) email = arguments?.getString("PARAM_EMAIL")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(
            R.layout.fragment_forgot_password_email_sent,
            container,
            false
        )
        binding = CloseDialogBinding.bind(view)

        return view
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreate, so email has already been restored when the prompt is formatted.
        setupViews()
    }

    override fun showBackButton(): Boolean {
        // No back button is shown; closing goes through the close button instead.
        return false
    }

    /**
     * Same guard as the save button: a disabled button ignores the click, and otherwise it is
     * locked for waitTime milliseconds before the view model is told to close.
     */
    class CloseClickListener(
        private val button: View,
        private val waitTime: Long,
        private val myFragment: ForgotPasswordEmailSentFragment
    ) :
        View.OnClickListener {
        override fun onClick(view: View) {
            if (!button.isEnabled) {
                return
            }
            val wasEnabled = button.isEnabled
            button.isEnabled = false

            val handler = Handler()
            handler.postDelayed(ReenableCloseViewRunnable(button, wasEnabled), waitTime)
            myFragment.viewModel.closeButtonClicked()
        }

        class ReenableCloseViewRunnable(
            private val button: View,
            private val wasEnabled: Boolean
        ) : Runnable {
            override fun run() {
                button.isEnabled = wasEnabled
            }
        }
    }
}
