/*
 * Screen on which the user sets a new password, either recovering with a link key or changing it
 * while signed in. Text input, keyboard actions and taps go to the shared ForgotPasswordViewModel,
 * which answers through updateState, and each state is drawn on the main thread. The dataEvent
 * must be in place before onViewCreated, since its presence selects the flow passed to
 * viewModel.init. A host activity that implements ForgotPasswordView receives address availability
 * once the user profile arrives. Continue taps pass through a debouncing listener that disables
 * the button for a short window.
 */
package gr.valdato.MVI_Base_Android.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import ui.contract.ForgotPasswordView
import app.ui.binding.PasswordChangeBinding
import events.ForgotPasswordDataEvent
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.helpers.LoginRegisterHelper
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.models.base.AlertActionsModel
import gr.valdato.MVI_Base_Android.models.base.AlertStringsModel
import gr.valdato.MVI_Base_Android.models.base.BaseErrorModel
import gr.valdato.MVI_Base_Android.models.domainModels.ErrorWrapperModel
import gr.valdato.MVI_Base_Android.models.domainModels.User
import gr.valdato.MVI_Base_Android.singletons.UserSingleton
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserProfileResponse
import gr.valdato.kmmsharedmodule.base.logic.forgotPassword.ForgotPasswordFlow
import gr.valdato.kmmsharedmodule.base.logic.forgotPassword.ForgotPasswordState
import gr.valdato.kmmsharedmodule.base.logic.forgotPassword.ForgotPasswordViewModel
import gr.valdato.kmmsharedmodule.base.logic.forgotPassword.IForgotPasswordViewModel
import gr.shopflix.mobileApp.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.Logger2
import theme.ThemeManager
import app.core2.EmailValidator

class NewPasswordFragment : BaseMviFragment<ForgotPasswordViewModel>(),
    IForgotPasswordViewModel {

    private var binding: PasswordChangeBinding? = null
    /**
     * Built with the fragment itself, held through a WeakReference, so that the view model can
     * call updateState without holding the fragment strongly.
     */
    override val viewModel: ForgotPasswordViewModel = ForgotPasswordViewModel(WeakReference(this))
    /**
     * Set only when the host activity implements ForgotPasswordView; otherwise it stays null and
     * bindUserProfile reports nothing.
     */
    private var flowListener: ForgotPasswordView? = null
    private var dataEvent: ForgotPasswordDataEvent? = null

    /**
     * Any focus change on any of the three fields re-checks all three, whichever field it was.
     */
    private val focusChangeListener: (hasFocus: Boolean) -> Unit = { hasFocus ->
        validateFields()
    }

    override fun getToolbarTitle(): String = getString(R.string.new_password_creation)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host of the wrong type is only logged, not thrown, so the screen still runs without a
        // flow listener.
        if (context is ForgotPasswordView) {
            flowListener = context
        } else {
            val message = "$context must implement ForgotPasswordFlowListener"
            DSQApplication.logger.logError(message, Throwable(message))
        }
    }

    override fun onDetach() {
        super.onDetach()
        flowListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps a dataEvent already set by createInstance. After a system recreation the field is
        // null, so it is rebuilt from the saved key. With no arguments it stays null, which
        // selects ChangePassword.
        if (dataEvent == null) dataEvent = arguments?.let { ForgotPasswordDataEvent(it.getString("PARAM_EKEY")) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_new_password, container, false)
        // The binding lives from here until onDestroyView. Every use is null-safe, so callbacks
        // that arrive after the view is gone change nothing.
        binding = PasswordChangeBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFieldListeners()
        // Without a recovery link the signed-in user changes the password.
        viewModel.init(if (dataEvent == null) ForgotPasswordFlow.ChangePassword else ForgotPasswordFlow.RecoverPassword,
            LoginRegisterHelper().getDeviceData(),
            dataEvent?.payload())

    }

    private fun setupFieldListeners() {
        // Each keystroke sends the field's full text to the view model. Its reaction comes back as
        // states in updateState, for example EnableContinueButtonState.
        binding?.oldPassword?.setOnTextChangeListener {
            viewModel.insertOldPassword(it)
        }
        binding?.oldPassword?.setupImeOptions(EditorInfo.IME_ACTION_NEXT)
        binding?.newPassword?.setOnTextChangeListener {
            viewModel.insertNewPassword(it)
        }

        binding?.newPassword?.setupImeOptions(EditorInfo.IME_ACTION_NEXT)

        binding?.verifyPassword?.setOnTextChangeListener{
            viewModel.insertVerifyPassword(it)
        }
        binding?.verifyPassword?.setupImeOptions(EditorInfo.IME_ACTION_DONE)
        // Done on the last field submits the same way the continue button does, but without the
        // debounce window.
        binding?.verifyPassword?.setOnKeyboardAction {
            viewModel.continueButtonClicked()
        }
        binding?.bottomButtonContainer?.setBackgroundColor(ThemeManager.colors.surfacesBackground.toColorInt())
        // The `!!` relies on onCreateView having set the binding, which it does before
        // onViewCreated calls this.
        binding?.continueButton?.setOnClickListener(DebouncedClickListener(binding?.continueButton!!,400,this))

        binding?.oldPassword?.setOnFocusChangeListener(focusChangeListener)
        binding?.newPassword?.setOnFocusChangeListener(focusChangeListener)
        binding?.verifyPassword?.setOnFocusChangeListener(focusChangeListener)
    }


    fun validateFields() {
        validateOldPassword()
        validateNewPassword()
        verifyNewPassword()
    }

    fun validateOldPassword() {

        // An empty old password is flagged only once the field has lost focus. While it is
        // focused, or once it has text, the error is cleared.
        if (binding?.oldPassword?.getText().isNullOrEmpty() && binding?.oldPassword?.hasFocus() == false) {
            binding?.oldPassword?.setError(getString(R.string.field_is_needed))
        } else
            binding?.oldPassword?.setError(null)
    }

    fun validateNewPassword() {

        // No error while the field is empty or focused. For example, a filled field that loses
        // focus is run through EmailValidator and shows not_valid_string when isValid is false.
        if (binding?.newPassword?.getText().isNullOrEmpty() || binding?.newPassword?.hasFocus() == true) {
            binding?.newPassword?.setError(null)
        } else {
            val emailValidator = EmailValidator()
            if (!emailValidator.isValid(binding?.newPassword?.getText()!!))
                binding?.newPassword?.setError(getString(R.string.not_valid_string))
            else
                binding?.newPassword?.setError(null)

        }
    }

    fun verifyNewPassword() {

        // The confirmation field is checked on its own with the same validator. It is not compared
        // with the new password here.
        if (binding?.verifyPassword?.getText().isNullOrEmpty() || binding?.verifyPassword?.hasFocus() == true) {
            binding?.verifyPassword?.setError(null)
        } else {
            val emailValidator = EmailValidator()
            if (!emailValidator.isValid(binding?.verifyPassword?.getText()!!))
                binding?.verifyPassword?.setError(getString(R.string.not_valid_string))
            else
                binding?.verifyPassword?.setError(null)

        }
    }

    override fun updateState(state: ForgotPasswordState) {
        // Dispatchers.Main.immediate runs the block at once when already on the main thread and
        // posts it otherwise. Because every state first hides the progress bar, only LoadingState
        // leaves it showing.
        MainScope().launch(Dispatchers.Main.immediate) {
            showProgressBar(false)
            when (state) {
                ForgotPasswordState.CloseState -> activity?.onBackPressed()
                is ForgotPasswordState.EnableContinueButtonState -> updateContinueButton(
                    state = state
                )
                is ForgotPasswordState.ErrorState -> showErrorDialog(state.data)
                ForgotPasswordState.LoadingState -> showProgressBar(true)
                // These states need no change on screen. return@launch ends the block after the
                // progress bar has been hidden.
                ForgotPasswordState.InitialEmailState -> return@launch
                ForgotPasswordState.InitialLoginState -> return@launch
                ForgotPasswordState.InitialChangePasswordState -> onInitialPasswordState()
                ForgotPasswordState.PasswordChangedErrorState -> showGenericError()
                ForgotPasswordState.PasswordChangedState -> showPasswordChanged()
                ForgotPasswordState.EmailSentErrorState -> return@launch
                is ForgotPasswordState.LoginState -> bindUserProfile(state.data)
                is ForgotPasswordState.EmailSentState -> return@launch
            }
        }
    }


    private fun updateContinueButton(
        state: ForgotPasswordState.EnableContinueButtonState
    ) {

        // The view model decides whether the button is enabled. DebouncedClickListener later
        // restores its own saved value after its delay.
        binding?.continueButton?.setEnabled(state.enableButton)
    }


    private fun showErrorDialog(error: KmmErrorWrapperModel) {
        showAppDialog(error)
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    fun onInitialPasswordState() {
        Logger2.shared.log("handleInitialPasswordState")
        this.dataEvent?.payload()
    }

    /** Tells the user the password changed; the screen closes with the dialog. */
    private fun showPasswordChanged() {
        // The same lambda serves the OK button and dismissal, so however the dialog closes, the
        // view model is told closeButtonClicked.
        val close = { viewModel.closeButtonClicked() }
        showAppDialog(R.drawable.ic_lock, AlertStringsModel(getString(R.string.new_password_creation), getString(R.string.password_changed), primaryText = getString(R.string.ok_text)),
            AlertActionsModel(primaryAction = close, onDismiss = close))
    }

    fun showGenericError() {
        // The generic error shows a default BaseErrorModel wrapped for the dialog.
        showAppDialog(ErrorWrapperModel(BaseErrorModel()))
    }

    fun bindUserProfile(data: KmmUserProfileResponse) {
        showProgressBar(false)
        // The profile response is copied into a new User and stored in UserSingleton, replacing
        // the shared user for the rest of the app.
        val user = User()
        user.firstName = data.firstName
        user.lastName = data.lastName
        user.email = data.email
        user.phoneNumber = data.phone

        UserSingleton.getSharedInstance().setUser(user)
        // hasAddresses goes to the host only when it implements ForgotPasswordView.
        flowListener?.setAddressesAvailable(data.hasAddresses)
    }

    // Ignores taps while the view is disabled and re-enables it after delayMillis
    class DebouncedClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val fragment: NewPasswordFragment
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Taps while the button is disabled are dropped, including those during the delay
            // window. For example, with 400 ms, a tap at 0 ms is sent and a tap at 200 ms is
            // ignored.
            if (!target.isEnabled) return

            // After the check above, prevState is always true, so the runnable always re-enables
            // the button.
            val prevState = target.isEnabled
            target.isEnabled = false

            // Handler() binds to the looper of the clicking thread, the main thread here. The
            // button comes back after delayMillis, and the view model is told about the tap only
            // after the button has been disabled.
            Handler().postDelayed(ReEnableRunnable(target, prevState), delayMillis)
            fragment.viewModel.continueButtonClicked()
        }

        class ReEnableRunnable(
            private val target: View,
            private val enabled: Boolean
        ) :Runnable{
            override fun run() {
                target.isEnabled = enabled
            }
        }
    }

    companion object {
        /**
         * Builds the fragment for the recovery flow, setting dataEvent directly and also saving
         * its key in the arguments.
         */
        fun createInstance(dataEvent: ForgotPasswordDataEvent): NewPasswordFragment {
            val fragment = NewPasswordFragment()
            // The arguments keep the link's key for a fragment the system recreates without this
            // factory, so onCreate gives it its dataEvent back.
            fragment.dataEvent = dataEvent
            fragment.arguments = Bundle().apply { putString("PARAM_EKEY", dataEvent.ekey) }

            return fragment
        }
    }
}
