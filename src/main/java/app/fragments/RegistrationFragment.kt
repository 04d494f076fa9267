/*
 * Runs a sign-up form: it validates the fields as the user types, sends a register request through
 * KmmLoginRegisterRepository, and then logs in with the same email and password, storing the
 * returned tokens in KmmSession. onAttach keeps the host when it implements GoogleSignInView, and
 * onCreateView fills binding. onViewCreated then calls setupViews, which wires the listeners, runs
 * the subclass's setupScreen and sets the button's first state. Text edits recompute whether the
 * register button is enabled, while focus changes only show or clear per-field errors. The Google
 * button launches the host's sign-in intent through signInLauncher and hands the chosen account
 * back to the host.
 */
package app.fragments

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core2.EmailValidator
import app.search.ui.BaseFragment
import app.ui.binding.RegistrationBinding
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import gr.valdato.MVI_Base_Android.helpers.LoginRegisterHelper
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.utilities.StringUtils
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiRegisterRequest
import gr.valdato.kmmsharedmodule.base.communication.repositories.loginRegister.KmmLoginRegisterRepository
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import gr.shopflix.mobileApp.R
import ui.contract.GoogleSignInView
import utils.DimensionUtils
import theme.ThemeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import com.google.android.gms.tasks.Task

/**
 * Registration form built on the fragment_registration layout.
 * Subclasses implement [setupScreen].
 */
abstract class RegistrationFragment : BaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroy. Every access uses ?., so calls made outside
     * that window do nothing.
     */
    private var binding: RegistrationBinding? = null
    /**
     * Non-null only while attached to a host implementing GoogleSignInView. When it is null, the
     * Google button launches nothing, and the signOut after login is skipped.
     */
    private var loginListener: GoogleSignInView? = null

    /**
     * Called by setupViews after the text and focus listeners are attached and before the first
     * isFormValid check, so anything the subclass does to the form counts toward the button's
     * initial state.
     */
    abstract fun setupScreen()

    /**
     * Lets subclasses and the async registration callbacks read the binding; returns null once
     * onDestroy has run.
     */
    fun getBinding(): RegistrationBinding? = binding

    private fun setupViews() {
        adjustTransferToolbar()
        setupTextListeners()
        setupScreen()

        setupRegisterButton()
        // Text listeners fire only on later edits, so the enabled state must be computed once here
        // for the form as it starts.
        updateRegisterButton()

        configureViews()
    }

    /**
     * Shows the progress bar, builds the register request from the current field text plus fresh
     * device data, and on success starts a login with the same email and password. Each failure,
     * whether from register or login, hides the progress bar and shows the error in a dialog.
     */
    private fun register() {
        // Unchecked cast: a host that is not a BaseActivity throws ClassCastException before any
        // request is sent.
        val host = activity as BaseActivity
        host.showProgressBar(true)

        val firstName = binding?.firstName?.getText()
        val lastName = binding?.lastName?.getText()
        val email = binding?.email?.getText()
        val phone = binding?.phone?.getText()
        val address = binding?.phone?.getText()
        val password = binding?.password?.getText()
        val deviceData = LoginRegisterHelper().getDeviceData()
        val request = KmmApiRegisterRequest(firstName, lastName, email,phone,address, password, deviceData)
        val helper: KmmLoginRegisterRepository = KmmLoginRegisterRepository()
        helper.register(request,
            { response ->
                run{
                    // UI work from repository callbacks is moved onto the main dispatcher;
                    // immediate runs it at once when the callback is already on the main thread.
                    MainScope().launch(Dispatchers.Main.immediate) {
                        host.showProgressBar(false)

                        // Then auto-login with those credentials
                        val deviceData = LoginRegisterHelper().getDeviceData()
                        // Read again from the binding when the callback runs rather than captured
                        // earlier; these are null if the fragment was destroyed in the meantime.
                        val password = getBinding()?.password?.getText()
                        val username = getBinding()?.email?.getText()
                        val loginReq = KmmApiLoginRequest(username, password, deviceData)

                        // The same repository instance that registered the account also performs
                        // the login.
                        helper.login(loginReq, completionBlock = { loginResponse ->
                            MainScope().launch(Dispatchers.Main.immediate) {
                                // Store tokens
                                KmmSession.login(
                                    loginResponse.accessToken,
                                    loginResponse.refreshToken
                                )
                                // After the tokens are stored, the attached host is asked to sign
                                // out through GoogleSignInView.
                                loginListener?.signOut()
                            }
                        },
                            errorBlock = { e ->
                                MainScope().launch(Dispatchers.Main.immediate) {
                                    // The progress bar was already hidden when registration
                                    // succeeded; this hides it again for the login error path.
                                    host.showProgressBar(false)
                                    showAppDialog(e)
                                }
                            })



                    }

                }
            },
            {
                run{
                    // Registration failure: no login is attempted.
                    MainScope().launch(Dispatchers.Main.immediate) {
                        host.showProgressBar(false)
                        showAppDialog(it)
                    }
                }

            })
    }

    /**
     * Each validator only sets or clears that field's error text; none of them changes the
     * register button's state.
     */
    private fun validateFields() {
        validateFirstName()
        validateLastName()
        validatePhone()
        validateEmail()
        validatePassword()
        validateConfirmPassword()
    }


    /**
     * An empty or still-focused field shows no error, so an error appears only after the user
     * leaves a non-empty field. For example, leaving "J0hn" shows not_valid_string if isValidName
     * rejects it, and refocusing clears the error.
     */
    fun validateFirstName() {
        val str = binding?.firstName?.getText()
        if (str.isNullOrEmpty() || binding?.firstName?.hasFocus() == true) {
            binding?.firstName?.setError(null);
            return
        }
        if (EmailValidator().isValidName(str)) {
            binding?.firstName?.setError(null);
        } else {
            binding?.firstName?.setError(getString(R.string.not_valid_string));
        }
    }

    fun validateLastName() {
        val str = binding?.lastName?.getText()
        if (str.isNullOrEmpty() || binding?.lastName?.hasFocus() == true) {
            binding?.lastName?.setError(null);
            return
        }
        if (EmailValidator().isValidName(str)) {
            binding?.lastName?.setError(null);
        } else {
            binding?.lastName?.setError(getString(R.string.not_valid_string));
        }
    }


    /**
     * Phone is validated for display only: isFormValid never checks it, so an empty or invalid
     * phone leaves the button enabled.
     */
    fun validatePhone() {
        val str = binding?.phone?.getText()
        if (str.isNullOrEmpty() || binding?.phone?.hasFocus() == true) {
            binding?.phone?.setError(null);
            return
        }
        if (EmailValidator().isValidPhone(str)) {
            binding?.phone?.setError(null);
        } else {
            binding?.phone?.setError(getString(R.string.not_valid_string));
        }
    }


    /**
     * Same empty-or-focused rule; invalid input shows the not_valid_email message.
     */
    fun validateEmail() {
        val str = binding?.email?.getText()
        if (str.isNullOrEmpty() || binding?.email?.hasFocus() == true) {
            binding?.email?.setError(null);
            return
        }
        if (EmailValidator().isValidEmail(str)) {
            binding?.email?.setError(null);
        } else {
            binding?.email?.setError(getString(R.string.not_valid_email));
        }
    }


    /**
     * Invalid input shows the password_requirements text.
     */
    fun validatePassword() {
        val str = binding?.password?.getText()
        if (str.isNullOrEmpty() || binding?.password?.hasFocus() == true) {
            binding?.password?.setError(null);
            return
        }
        if (EmailValidator().isValidPassword(str)) {
            binding?.password?.setError(null);
        } else {
            binding?.password?.setError(getString(R.string.password_requirements));
        }
    }

    /**
     * Checks only equality with the password field, not any rule of its own. Confirmation "abc1"
     * against password "abc2" shows not_matching_verify_password.
     */
    private fun validateConfirmPassword() {
        val confirmPass = binding?.confirmPassword?.getText()
        val pass = binding?.password?.getText()

        if (confirmPass.isNullOrEmpty() || binding?.confirmPassword?.hasFocus() == true) {
            binding?.confirmPassword?.setError(null);
            return
        }

        if (confirmPass == pass) {
            binding?.confirmPassword?.setError(null);
        } else {
            binding?.confirmPassword?.setError(getString(R.string.not_matching_verify_password));
        }
    }

    // Revalidates all fields whenever any field gains or loses focus
    private val focusChangeListener = { _: Boolean ->
        validateFields()
    }

    /**
     * The three stages are chained, each including the one before, so the returned value equals
     * passwordsMatch. Every field valid but a differing confirmation gives false, and phone plays
     * no part.
     */
    fun isFormValid(): Boolean {
        val firstName = binding?.firstName?.getText()
        val lastName = binding?.lastName?.getText()
        val email = binding?.email?.getText()
        val password = binding?.password?.getText()
        val confirmPass = binding?.confirmPassword?.getText()

        val basicValidation = StringUtils.isNotNullOrEmpty(firstName) &&
                StringUtils.isNotNullOrEmpty(lastName) &&
                StringUtils.isNotNullOrEmpty(email) &&
                StringUtils.isNotNullOrEmpty(password)

        val detailedValidation = basicValidation &&
                EmailValidator().isValidName(firstName) &&
                EmailValidator().isValidName(lastName) &&
                EmailValidator().isValidPassword(password) &&
                EmailValidator().isValidEmail(email)

        val passwordsMatch = detailedValidation && StringUtils.areEqual(password, confirmPass)
        return basicValidation && detailedValidation && passwordsMatch
    }

    /**
     * Runs on every text change in any of the six fields.
     */
    private fun updateRegisterButton() {
        binding?.registerButton?.setEnabled(isFormValid())
    }

    /**
     * Debounce: a tap disables the button for 400 ms and then restores its earlier state, so
     * further taps in that window hit the isEnabled guard and are ignored.
     */
    private fun setupRegisterButton() {
        binding?.registerButton?.setOnClickListener {
            if (!binding?.registerButton?.isEnabled!!) {
                return@setOnClickListener
            }
            // Always true here, because the guard above returned for a disabled button.
            val wasEnabled = binding?.registerButton?.isEnabled
            binding?.registerButton?.setEnabled(false)
            // Handler() binds to the looper of the thread handling the click, the main thread, so
            // the restore runs on the UI thread.
            Handler().postDelayed(Runnable { binding?.registerButton?.setEnabled(wasEnabled!!) }, 400)

            register()
        }
    }

    /**
     * Text listeners drive only the button state, and focus listeners drive only error display.
     */
    private fun setupTextListeners() {
        binding?.firstName?.setOnTextChangeListener {
            updateRegisterButton()
        }

        binding?.lastName?.setOnTextChangeListener {
            updateRegisterButton()
        }

        binding?.phone?.setOnTextChangeListener {
            updateRegisterButton()
        }

        binding?.email?.setOnTextChangeListener {
            updateRegisterButton()
        }

        binding?.password?.setOnTextChangeListener {
            updateRegisterButton()
        }

        binding?.confirmPassword?.setOnTextChangeListener {
            updateRegisterButton()
        }


        // One shared listener on all six fields, so leaving or entering any field revalidates
        // every field.
        binding?.firstName?.setOnFocusChangeListener(focusChangeListener)
        binding?.lastName?.setOnFocusChangeListener(focusChangeListener)
        binding?.phone?.setOnFocusChangeListener(focusChangeListener)
        binding?.password?.setOnFocusChangeListener(focusChangeListener)
        binding?.email?.setOnFocusChangeListener(focusChangeListener)
        binding?.confirmPassword?.setOnFocusChangeListener(focusChangeListener)
    }

    /**
     * Apple and Facebook buttons are hidden. Their click handlers are still set but only apply the
     * 400 ms debounce. Divider and title colours and the title text style come from ThemeManager.
     */
    private fun configureViews() {
        binding?.loginButtons?.appleLoginButton?.setVisibility(View.GONE)
        binding?.loginButtons?.facebookLoginButton?.setVisibility(View.GONE)
        binding?.dividerTop?.setBackgroundColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
        binding?.dividerBottom?.setBackgroundColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
        binding?.titleText?.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())

        binding?.titleText?.let { DimensionUtils.applyTextStyle(it, ThemeManager.typography.titleM) }
        // Apple Login
        binding?.loginButtons?.appleLoginButton?.setOnClickListener {
            if (!binding?.loginButtons?.appleLoginButton?.isEnabled!!) { return@setOnClickListener }
            val wasEnabled = binding?.loginButtons?.appleLoginButton?.isEnabled
            binding?.loginButtons?.appleLoginButton?.setEnabled(false)
            Handler().postDelayed(Runnable { binding?.loginButtons?.appleLoginButton?.setEnabled(wasEnabled!!) }, 400)
        }
        // Google Login - Using composition via LoginListener
        binding?.loginButtons?.googleLoginButton?.setOnClickListener {
            if (!binding?.loginButtons?.googleLoginButton?.isEnabled!!) { return@setOnClickListener }
            val wasEnabled = binding?.loginButtons?.googleLoginButton?.isEnabled
            binding?.loginButtons?.googleLoginButton?.setEnabled(false)
            Handler().postDelayed(Runnable { binding?.loginButtons?.googleLoginButton?.setEnabled(wasEnabled!!) }, 400)

            // Nothing is launched if the host is absent or gives no sign-in client.
            loginListener?.getSignInClient()?.let { client ->
                signInLauncher.launch(client.signInIntent)
            }
        }

        // Facebook Login
        binding?.loginButtons?.facebookLoginButton?.setOnClickListener {
            if (!binding?.loginButtons?.facebookLoginButton?.isEnabled!!) { return@setOnClickListener }
            val wasEnabled = binding?.loginButtons?.facebookLoginButton?.isEnabled
            binding?.loginButtons?.facebookLoginButton?.setEnabled(false)
            Handler().postDelayed(Runnable { binding?.loginButtons?.facebookLoginButton?.setEnabled(wasEnabled!!) }, 400)
        }
    }

    /**
     * Registered in a property initializer, so registration happens when the fragment is
     * constructed, before it starts, as the AndroidX result API requires. Only RESULT_OK results
     * are handled, so a cancelled sign-in is ignored. An ApiException is only printed to standard
     * output.
     */
    private var signInLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                val data: Intent? = result.data
                try {
                    val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
                    // Throws ApiException when Google Sign In failed
                    val account: GoogleSignInAccount = task.getResult(ApiException::class.java)
                    loginListener?.onGoogleAccountSelected(account)
                } catch (e: ApiException) {
                    // Google Sign In failed
                    System.out.print("signInResult:failed code=" + e.statusCode)
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container.
        val view = inflater.inflate(R.layout.fragment_registration, container, false)

        binding = RegistrationBinding.bind(view)

        return view
    }

    override fun getToolbarTitle(): String = getString(R.string.register)



    /**
     * The binding is kept until onDestroy rather than onDestroyView, so it can outlive the view
     * while the fragment stays alive.
     */
    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    /**
     * A host that does not implement GoogleSignInView is logged but not rejected; the fragment
     * works with Google sign-in and the post-login signOut disabled.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is GoogleSignInView) {
            loginListener = context
        } else {
            val message = "$context must implement LoginListener"
            DSQApplication.logError(message, Throwable(message))
        }
    }

    override fun onDetach() {
        super.onDetach()
        loginListener = null
    }

    companion object {
        fun create(): TermsFragment = TermsFragment()
    }



    override fun haveNavigationMenu(): Boolean = true

    /**
     * Runs after onCreateView has set binding, so setupViews finds all views present.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }



}
