/*
 * Base screen for picking how to sign in: it shows a selection fragment and serves the fragments'
 * requests through the GoogleSignInView callbacks. Both sign-in paths end in fetchUserProfile. A
 * Google account's server auth code is first exchanged for an access token and then sent to social
 * login, while a username and password go to login directly. Once the profile loads, it is stored
 * in UserSingleton, a ToggleEvent is posted and the activity finishes with RESULT_OK. Subclasses
 * decide what startFlow does, and on failure the activity shows an error dialog and stays open.
 */
package gr.valdato.MVI_Base_Android.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.fragments.BaseLoginSelectionFragment
import app.fragments.LoginFragment
import events.ToggleEvent
import events.WelcomeEvent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.Scope
import gr.valdato.MVI_Base_Android.enums.LoginTypeSelection
import gr.valdato.MVI_Base_Android.helpers.LoginRegisterHelper
import gr.valdato.MVI_Base_Android.helpers.addFragmentAsPopUp
import gr.valdato.MVI_Base_Android.helpers.closeFragmentsAndActivity
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.helpers.setStatusBarTransparent
import gr.valdato.MVI_Base_Android.helpers.startActivityAsPopUp
import gr.valdato.MVI_Base_Android.models.domainModels.User
import gr.valdato.MVI_Base_Android.singletons.UserSingleton
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiSocialLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmGoogleTokenRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.LoginProviderType
import gr.valdato.kmmsharedmodule.base.communication.repositories.loginRegister.KmmLoginRegisterRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import gr.shopflix.mobileApp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import ui.contract.GoogleSignInView

abstract class LoginSelectionActivity: BaseActivity() , GoogleSignInView {

    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Only flowResultLauncher sets this to true, after a RESULT_OK. It is never reset and is read
     * through isGoogleSignInSucceeded.
     */
    private var googleSignInSucceeded = false
    /**
     * True when a sticky WelcomeEvent existed at creation. The selection fragment receives this
     * flag, not the event's content.
     */
    private var hasWelcomeEvent = false
    /**
     * Taken from the sticky WelcomeEvent's isWelcome, defaulting to false when there is no event.
     * It is forwarded later as the second ToggleEvent argument.
     */
    private var showWelcome = false

    /**
     * The launchers are registered in property initializers, which run during construction, before
     * the activity reaches STARTED as registerForActivityResult requires. Any result other than
     * RESULT_OK is ignored here.
     */
    val googleSignInLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                startFlow()
            }
        }
    private val googleSignInResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                startFlow()
            } else {
                setResult(RESULT_CANCELED)
                closeFragmentsAndActivity()
            }
        }
    private val closeResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            closeFragmentsAndActivity()
        }
    private val flowResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                googleSignInSucceeded = true
                startFlow()
            }
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setStatusBarTransparent()

        setContentView(R.layout.activity_login_selection)
        // getStickyEvent only reads the event and does not remove it, so it stays available to
        // later subscribers.
        val welcomeEvent = EventBus.getDefault().getStickyEvent(WelcomeEvent::class.java)
        hasWelcomeEvent = welcomeEvent != null
        showWelcome = welcomeEvent?.isWelcome ?: false

        // This must run before the fragment is added so that getSignInClient returns a client
        // rather than null.
        configureGoogleSignIn()

        // Start with the login selection fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, BaseLoginSelectionFragment.create(hasWelcomeEvent))
            .commit()
    }

    private fun configureGoogleSignIn() {
        // The same server client id is used for both the ID token and the server auth code.
        // Without requestServerAuthCode, serverAuthCode on the selected account would be null and
        // the token exchange below would have no code to send.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestScopes(Scope(Scopes.PROFILE))
            .requestScopes(Scope(Scopes.EMAIL))
            .requestScopes(Scope("openid"))
            .requestIdToken(getString(R.string.google_login_server_client_id))
            .requestServerAuthCode(getString(R.string.google_login_server_client_id))
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)
    }

    override fun showProgress() {
        val loginRegisterIntent = Intent(this, ForgotPasswordActivity::class.java)
        this.startActivityAsPopUp(loginRegisterIntent)
    }

    override fun hideProgress() {
        val intent = Intent()
        // The caller receives the GuestUser title under the LOGIN_SELECTION_TYPE key along with
        // RESULT_OK.
        intent.putExtra("LOGIN_SELECTION_TYPE", LoginTypeSelection.GuestUser.title)

        setResult(RESULT_OK, intent)
        closeFragmentsAndActivity()
    }

    override fun getSignInClient(): GoogleSignInClient? {
        return googleSignInClient
    }

    override fun signOut() {
        fetchUserProfile()
    }

    override fun onGoogleAccountSelected(googleSignInAccount: GoogleSignInAccount) {
        val loginRegisterRepository = KmmLoginRegisterRepository()
        showProgressBar(true)
        val googleAccessTokenRequest = KmmGoogleTokenRequest()
        // The server auth code is single-use and is exchanged by the backend for an access token.
        googleAccessTokenRequest.code = googleSignInAccount.serverAuthCode

        // Exchange the server auth code for an access token, then log in with it
        loginRegisterRepository.obtainAccessToken(googleAccessTokenRequest,
            {
                // Runs only after the token exchange succeeds. The returned access_token becomes
                // the Google credential for social login, together with the device data.
                loginRegisterRepository.socialLogin(KmmApiSocialLoginRequest(LoginProviderType.Google,
                    it.access_token, null, LoginRegisterHelper().getDeviceData()),
                    {
                        // Repository callbacks are moved to the main thread before touching the
                        // UI. Dispatchers.Main.immediate runs the block inline when the callback
                        // is already on the main thread.
                        MainScope().launch(Dispatchers.Main.immediate) {
                            fetchUserProfile()
                        }
                    },
                    { errorModel ->
                        MainScope().launch(Dispatchers.Main.immediate) {
                            showProgressBar(false)
                            this@LoginSelectionActivity.showAppDialog(errorModel)

                            // After a failed social login, the Google client is signed out, which
                            // clears its cached account so the next attempt starts from account
                            // selection. The progress bar is hidden again when sign-out completes.
                            googleSignInClient?.signOut()?.addOnCompleteListener(this@LoginSelectionActivity) {
                                showProgressBar(false)
                            }
                        }
                    })
            },
            { errorModel ->
                showProgressBar(false)
                // A token-exchange failure shows the dialog without signing the Google client out.
                this@LoginSelectionActivity.showAppDialog(errorModel)
            })
    }

    override fun signInWithCredentials(username: String?, password: String?) {
        // If either field is null, nothing happens: no progress is shown and no error is raised.
        if (username != null && password != null) {
            showProgressBar(true)
            KmmLoginRegisterRepository().login(
                KmmApiLoginRequest(
                    username,
                    password,
                    LoginRegisterHelper().getDeviceData()
                ),
                {
                    MainScope().launch(Dispatchers.Main.immediate) {
                        fetchUserProfile()
                    }
                },
                { errorModel ->
                    MainScope().launch(Dispatchers.Main.immediate) {
                        showProgressBar(false)
                        showAppDialog(errorModel)
                    }
                }
            )
        }
    }

    override fun showLoginForm() {
        addFragmentAsPopUp(LoginFragment.createInstance(), "LoginScreen")
    }

    override fun startNewUserFlow() {
        startFlow()
    }

    /**
     * This is the common success step after either login path. On success it finishes the
     * activity, and on failure it leaves the activity open behind an error dialog.
     */
    private fun fetchUserProfile() {
        showProgressBar(true)
        val userProfileRepository = UserProfileRepository()
        userProfileRepository.getProfile(
            {
                MainScope().launch(Dispatchers.Main.immediate) {
                    showProgressBar(false)
                    val userData = User()
                    userData.firstName = it.firstName
                    userData.lastName = it.lastName
                    userData.email = it.email
                    userData.phoneNumber = it.phone
                    userData.mobileNumber = it.mobile
                    // The id comes from the shared KmmSession rather than from the profile
                    // response.
                    userData.id = KmmSession.userId

                    UserSingleton.sharedInstance.user = userData

                    // The first argument is true when the profile has no addresses. For example,
                    // hasAddresses = false gives ToggleEvent(true, showWelcome).
                    EventBus.getDefault().post(ToggleEvent(!it.hasAddresses, showWelcome))
                    // The caller (MainActivity.loginLauncher) opens the tab it was asked for on
                    // RESULT_OK.
                    setResult(RESULT_OK)
                    // This runs after setResult so the result is already set when the activity
                    // closes.
                    closeFragmentsAndActivity()
                }
            },
            {
                MainScope().launch(Dispatchers.Main.immediate) {
                    showProgressBar(false)
                    this@LoginSelectionActivity.showAppDialog(it)
                }
            }
        )
    }

    /**
     * Both arguments default to null, so startNewUserFlow and the result launchers call it with no
     * arguments.
     */
    abstract fun startFlow(
        username: String? = null,
        isPhone: Boolean? = null
    )

    companion object

    /**
     * Read-only view of googleSignInSucceeded. It stays false unless flowResultLauncher has
     * returned RESULT_OK.
     */
    val isGoogleSignInSucceeded: Boolean
        get() = googleSignInSucceeded

}
