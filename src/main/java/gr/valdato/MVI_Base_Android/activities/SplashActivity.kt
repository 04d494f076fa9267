/*
 * Runs the app's startup screen, which waits for several independent loads before it stops its
 * loading animation. onCreate starts the notification token fetch, the deep link check, the
 * configuration load and the menu load side by side. The token result triggers an anonymous login
 * through userHandlingViewModel, and that view model reports back through updateUserHandlingState,
 * which drives the login flow and the lucent, address and favorite steps. Each step sets its own
 * boolean flag and calls checkLoadingComplete, which hides the splash only once all flags are set
 * and the deep link is not a user registration link. Network callbacks are moved back to the main
 * thread with MainScope and Dispatchers.Main.immediate before they touch flags or show dialogs.
 */
package gr.valdato.MVI_Base_Android.activities

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import consent.ConsentPolicy
import delegates.ConsentDelegate
import app.ui.binding.SplashBinding
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.configuration.ConfigurationSingleton
import gr.valdato.MVI_Base_Android.cookiesconsent.CookiesConsentManager
import gr.valdato.MVI_Base_Android.enums.LoginTypeSelection
import gr.valdato.MVI_Base_Android.helpers.LoginRegisterHelper
import gr.valdato.MVI_Base_Android.helpers.SplashScreenPresenter
import gr.valdato.MVI_Base_Android.helpers.getAppVersion
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.helpers.setStatusBarTransparent
import gr.valdato.MVI_Base_Android.helpers.startActivityAsModal
import gr.valdato.MVI_Base_Android.helpers.startActivityAsPopUp
import gr.valdato.MVI_Base_Android.models.base.AlertActionsModel
import gr.valdato.MVI_Base_Android.models.base.AlertStringsModel
import gr.valdato.MVI_Base_Android.models.base.BaseErrorModel
import gr.valdato.MVI_Base_Android.models.domainModels.ErrorWrapperModel
import gr.valdato.MVI_Base_Android.singletons.UserSingleton
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import gr.valdato.MVI_Base_Android.utilities.StringUtils
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiAnonymousLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiSocialLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmGoogleTokenRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.LoginProviderType
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmConfigurationResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.KmmConfigurationRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.loginRegister.KmmLoginRegisterRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.lucent.LucentRepository
import gr.valdato.kmmsharedmodule.base.logic.deepLinksManagement.DeepLinkManager
import gr.valdato.kmmsharedmodule.base.logic.deepLinksManagement.DeepLinkTypeEnum
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import gr.valdato.kmmsharedmodule.base.logic.userManagement.IUserHandlingViewModel
import gr.valdato.kmmsharedmodule.base.logic.userManagement.UserHandlingState
import gr.valdato.kmmsharedmodule.base.logic.userManagement.UserHandlingViewModel
import gr.shopflix.mobileApp.R
import ui.contract.Refreshable
import java.lang.ref.WeakReference
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.Logger2
import org.greenrobot.eventbus.EventBus
import theme.ThemeManager

/**
 * Subclasses supply onLoginSelectionReady. Every readiness flag below starts false and is only
 * ever set to true, so once a step completes for this activity instance it stays complete.
 */
abstract class SplashActivity : BaseActivity(), Refreshable, IUserHandlingViewModel {
    /**
     * Stays null until initGoogleSignIn runs in onCreate. The safe calls on it turn silent sign-in
     * and sign-out into no-ops before then.
     */
    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * Created in onCreate with a weak reference to this activity. hideSplashScreen only sets
     * stopLoading on it.
     */
    var presenter: SplashScreenPresenter? = null
    var binding: SplashBinding? = null
    /**
     * Read only by checkLoadingComplete through the is...() getters. Each flag has a mark or set
     * site that calls checkLoadingComplete right after setting it.
     */
    private var menuLoaded = false
    private var loginDone = false
    private var addressesLoaded = false
    private var favoritesLoaded = false
    private var lucentLoaded = false

    /**
     * Counts failed token fetches. Retries happen while the count is below 3, so there are at most
     * four attempts before the random-token fallback.
     */
    private var notificationTokenRetries = 0
    private var deepLinkChecked = false
    private var configLoaded = false
    /**
     * Never reset, so the three retries are shared by every Google login failure in this
     * activity's lifetime, not counted per attempt.
     */
    private var googleLoginRetries = 0
    /**
     * Allows three menu retries one second apart; the fourth failure goes to the error dialog
     * branch.
     */
    private var menuRetryCount = 0

    /**
     * Assigned only by registerLaunchers during onCreate. AndroidX requires
     * registerForActivityResult to run before the activity reaches STARTED, and reading any
     * launcher earlier throws UninitializedPropertyAccessException.
     */
    lateinit var loginLauncher: ActivityResultLauncher<Intent>
    lateinit var whatsNewLauncher: ActivityResultLauncher<Intent>
    lateinit var googleSignInLauncher: ActivityResultLauncher<Intent>

    /**
     * Stays NoUser unless loginLauncher returns RESULT_OK with a LOGIN_SELECTION_TYPE extra.
     */
    var loginType: LoginTypeSelection = LoginTypeSelection.NoUser
    /**
     * Built during construction with a weak reference to this activity as its
     * IUserHandlingViewModel, so state changes come back through updateUserHandlingState without
     * the view model keeping the activity alive.
     */
    var userHandlingViewModel = UserHandlingViewModel(WeakReference(this))

    /**
     * Empty until applyConfiguration reads the package versionName. shouldShowUpdatePrompt
     * compares against it, and the skippable prompt saves it.
     */
    private var appVersion = ""

    /**
     * Deletes the FCM token and then, one second later on the main looper, calls performLogout. On
     * success performLogout clears the user and fetches a new token, which starts the anonymous
     * login again.
     */
    private fun resetTokenAndLogout() {
        FirebaseMessaging.getInstance().deleteToken()
        Handler(Looper.getMainLooper()).postDelayed({
            performLogout()
        }, 1000)
    }

    /**
     * Entry point for UserHandlingState.LucentState. It marks the lucent step done and rechecks
     * completion.
     */
    fun notifyLucentLoaded() {
        markLucentLoaded()
    }

    /**
     * Called for UnsuccessfulLoginState. It sets both the address and favorite flags so
     * checkLoadingComplete is not left waiting on those two steps.
     */
    fun markUnsuccessfulLoginLoaded() {
        markAddressesLoaded()
        markFavoritesLoaded()
    }

    // Login flow: Fetch Google Sign-In token
    fun onGoogleSignInComplete(task: Task<GoogleSignInAccount>) {
        // getResult(ApiException::class.java) rethrows the task's ApiException when the task
        // failed. That exception, and the NullPointerException from the !! on a null account, both
        // go to handleGoogleLoginError.
        try {
            val account = task.getResult(ApiException::class.java)
            requestGoogleToken(account!!)
        } catch (e: Exception) {
            handleGoogleLoginError(e)
        }
    }

    fun onGoogleSignInFailure(exception: Exception) {
        // Retry and logout are handled by onGoogleSignInComplete.
        Logger2.error(exception)
    }

    /**
     * Trace with googleLoginRetries starting at 0: the first three failures raise it to 1, 2 and
     * 3, and each one restarts startLoginFlow after 500 ms. The fourth failure finds 3 < 3 false
     * and calls resetTokenAndLogout instead.
     */
    fun handleGoogleLoginError(exception: Exception) {
        DSQApplication.logNonFatal("Caught Google Login Exception, try: $googleLoginRetries", Throwable(exception))
        Logger2.error(exception)
        if (googleLoginRetries < 3) {
            ++googleLoginRetries
            Handler(Looper.getMainLooper()).postDelayed({
                // Retry the login flow
                startLoginFlow()
            }, 500)
        } else {
            resetTokenAndLogout()
        }
    }

    /**
     * Firebase delivers this complete listener on the main thread, so the retry Handler and the
     * view model call run there.
     */
    private fun handleNotificationTokenTask(task: Task<String>) {
        if (!task.isSuccessful) {
            Logger2.info("NotificationToken: Failed")

            // A failed fetch is retried by calling fetchNotificationToken again after 500 ms,
            // which comes back into this method with the count raised.
            if (notificationTokenRetries < 3) {
                notificationTokenRetries++
                Handler(Looper.getMainLooper()).postDelayed({
                    fetchNotificationToken()
                }, 500)
            } else {
                // Fall back to a random token
                KmmSession.setNotificationToken(UUID.randomUUID().toString())
                // The fallback still starts the anonymous login, so a device with no FCM token
                // gets a random UUID in the session and the startup flow does not stall.
                val anonymousLoginRequest =
                    KmmApiAnonymousLoginRequest(LoginRegisterHelper().getDeviceData())
                this.userHandlingViewModel.init(anonymousLoginRequest)
            }
            // Returning here keeps a failed task from reaching task.result below, which throws for
            // unsuccessful tasks.
            return
        }

        // Get new FCM registration token
        val token = task.result
        // A null or empty token in a successful task neither retries nor logs in. In that case
        // userHandlingViewModel.init is not called from this path.
        if (!token.isNullOrEmpty()) {
            Logger2.info("NotificationToken: $token")
            // Save token in session manager
            KmmSession.setNotificationToken(token)
            // Proceed with anonymous login
            val anonymousLoginRequest =
                KmmApiAnonymousLoginRequest(LoginRegisterHelper().getDeviceData())
            // init starts the view model, and its later states arrive in updateUserHandlingState.
            this.userHandlingViewModel.init(anonymousLoginRequest)
        }
    }

    /**
     * Also the target of handleGoogleLoginError's retries. Users who are not Google users skip
     * sign-in entirely and are marked logged in at once through proceedLogin(false).
     */
    fun startLoginFlow() {
        // Check user identity
        if (KmmSession.isGoogleUser()) {
            // User is Google, try silent login
            signInWithGoogleSilently()
        } else {
            proceedLogin(false)
        }
    }

    fun isConfigLoaded(): Boolean {
        return configLoaded
    }

    fun isDeepLinkChecked(): Boolean {
        return deepLinkChecked
    }

    fun isLucentLoaded(): Boolean {
        return lucentLoaded
    }

    /**
     * Returns false only when DeepLinkManager holds a parsed link whose type is UserRegistration.
     * While that holds, checkLoadingComplete never hides the splash. With no deep link, or any
     * other type, it returns true.
     */
    fun isNotUserRegistrationLink(): Boolean {
        val deepLinkModel = DeepLinkManager.sharedInstance.deepLink
        if (deepLinkModel != null) {
            val deepLinkType = deepLinkModel.deepLinkType
            if (deepLinkType != null && deepLinkType is DeepLinkTypeEnum.UserRegistration) {
                return false
            }
        }
        return true
    }

    fun isLoginDone(): Boolean {
        return loginDone
    }

    fun isMenuLoaded(): Boolean {
        return menuLoaded
    }

    fun isAddressesLoaded(): Boolean {
        return addressesLoaded
    }

    fun isFavoritesLoaded(): Boolean {
        return favoritesLoaded
    }

    /**
     * All three callbacks share one rule: RESULT_OK hands control to the subclass through
     * onLoginSelectionReady, and any other result code, such as RESULT_CANCELED from back
     * navigation, finishes the splash.
     */
    fun registerLaunchers() {
        loginLauncher = registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult(), object : ActivityResultCallback<ActivityResult> {
            override fun onActivityResult(result: ActivityResult) {
                if (result.resultCode == Activity.RESULT_OK) {
                    // The launched activity may return the selected login type
                    val data = result.data
                    // The extra is read with a safe call, so a RESULT_OK with no data intent
                    // passes null to fromTitle.
                    loginType = LoginTypeSelection.fromTitle(
                        data?.getStringExtra("LOGIN_SELECTION_TYPE")
                    )
                    onLoginSelectionReady()
                } else {
                    finish()
                }
            }
        })

        whatsNewLauncher = registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult(), object : ActivityResultCallback<ActivityResult> {
            override fun onActivityResult(result: ActivityResult) {
                if (result.resultCode == Activity.RESULT_OK) {
                    onLoginSelectionReady()
                } else {
                    finish()
                }
            }
        })

        googleSignInLauncher = registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult(), object : ActivityResultCallback<ActivityResult> {
            override fun onActivityResult(result: ActivityResult) {
                if (result.resultCode == Activity.RESULT_OK) {
                    onLoginSelectionReady()
                } else {
                    finish()
                }
            }
        })
    }

    /**
     * Opens MainActivity as a pop-up and carries over only the OPEN_NOTIFICATIONS flag, which is
     * false when the splash intent lacks it.
     */
    fun openMainScreen() {
        val mainIntent = Intent(this, MainActivity::class.java)
        // A tapped push notification (AppFirebaseMessagingService) asks the main screen for the
        // notification history.
        mainIntent.putExtra("OPEN_NOTIFICATIONS", intent.getBooleanExtra("OPEN_NOTIFICATIONS", false))
        startActivityAsPopUp(
            mainIntent
        )
        // Finishing here keeps the splash out of the back stack, so back from the main screen does
        // not return to it.
        finish()
    }

    /**
     * Called only from the three launchers' RESULT_OK branches, after the launched screen has
     * returned.
     */
    abstract fun onLoginSelectionReady()

    /**
     * The first time, when kOnboardingWhatsNewDisplayed is still false, this shows WhatsNew. Later
     * runs open the cookie consent flow, and saving a consent change leads straight to the main
     * screen.
     */
    fun showWhatsNewOrCookies() {
        val isWhatsNewAlreadyDisplayed = SharedPreferencesUtil.loadSharedPreference(
            "kOnboardingWhatsNewDisplayed",
            false,
            this
        )

        if (!isWhatsNewAlreadyDisplayed) {
            // Posted as a sticky event before the launch so WhatsNewActivity can still receive the
            // GuestClient type after it subscribes.
            EventBus.getDefault().postSticky(WhatsNewActivity.ClientType.GuestClient)

            // When the activity is not started, WhatsNew is not launched, though the sticky event
            // has already been posted.
            if (this.isStarted()) {
                startActivityAsModal(Intent(this, WhatsNewActivity::class.java), whatsNewLauncher)
            }
        } else {
            // The activity is passed as a weak reference. The delegate records
            // kCookieConsentDisplayed in the application context and then leaves for the main
            // screen.
            CookiesConsentManager.getInstance().openConsent(WeakReference(this), DSQApplication.getFirebaseAnalytics(), object : ConsentDelegate {
                override fun onConsentChanged(trackingDataPolicyModel: ConsentPolicy) {
                    SharedPreferencesUtil.saveSharedPreference(true, "kCookieConsentDisplayed", DSQApplication.getAppContext())
                    openMainScreen()
                }
            })
        }
    }

    /**
     * Starts the anonymous-login chain. It is called from onCreate, from token retries and after a
     * successful logout.
     */
    fun fetchNotificationToken() {
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener ({ task ->
                handleNotificationTokenTask(task)
            })
    }

    fun markLucentLoaded() {
        lucentLoaded = true
        checkLoadingComplete()
    }

    fun markAddressesLoaded() {
        addressesLoaded = true
        checkLoadingComplete()
    }

    /**
     * With no configuration held by the singleton, the configuration step counts as done and
     * startup goes on without it. Otherwise a downtime dialog takes priority, and
     * applyConfiguration runs only when no dialog took over.
     */
    fun checkConfiguration() {
        val configurationSingleton = ConfigurationSingleton.sharedInstance
        if (configurationSingleton.configuration == null) {
            configLoaded = true
            checkLoadingComplete()
        } else if (!showDowntimeIfNeeded(configurationSingleton.configuration)) {
            applyConfiguration(configurationSingleton.configuration)
        }
    }

    fun markFavoritesLoaded() {
        favoritesLoaded = true
        checkLoadingComplete()
    }

    fun onAddressesLoaded() {
        markAddressesLoaded()
    }

    fun onFavoritesLoaded() {
        markFavoritesLoaded()
    }

    /**
     * Returns true when it has taken over the flow, so the caller must not apply the configuration
     * itself. That happens when the activity is finishing or when a downtime dialog was shown.
     * Returns false for a null response or no downtime.
     */
    fun showDowntimeIfNeeded(configurationResponse: KmmConfigurationResponse?): Boolean {
        if (this@SplashActivity.isFinishing) {
            return true
        }
        if (configurationResponse != null) {
            val downtimeModel = configurationResponse.hasDowntime()
            if (downtimeModel != null) {
                val isGreekLocale = GeneralUtils.isGreekLocale()
                // A missing title or message becomes an empty string, so the dialog still shows.
                val title = downtimeModel.title ?.getLocalizedString(isGreekLocale) ?: ""
                val message = downtimeModel.message ?.getLocalizedString(isGreekLocale) ?: ""

                // For an available service, the user's OK continues into applyConfiguration. For
                // an unavailable one, OK finishes the activity, and configLoaded never becomes
                // true.
                if (downtimeModel.available) {
                    showAppDialog(null, AlertStringsModel(title, message, null, "OK", null),
                        AlertActionsModel({ applyConfiguration(configurationResponse) }))
                } else {
                    showAppDialog(null, AlertStringsModel(title, message, null, "OK", null),
                        AlertActionsModel({ finish() }))
                }
                return true
            }
        }

        return false
    }

    /**
     * loginDone is set before the view model call so the checkLoadingComplete at the end already
     * counts the login.
     */
    fun proceedLogin(unsuccessfulLogin: Boolean) {
        loginDone = true
        if (unsuccessfulLogin) {
            userHandlingViewModel.onNonGoogleSignIn()
        } else {
            userHandlingViewModel.onGoogleSignIn()
        }
        checkLoadingComplete()
    }

    /**
     * The update prompt is computed from getAppVersion first. The package versionName is then
     * stored in appVersion before showUpdatePrompt, because shouldShowUpdatePrompt compares with
     * it and the skippable path saves it.
     */
    fun applyConfiguration(configurationResponse: KmmConfigurationResponse?) {
        val updatePromptInfoModel = configurationResponse?.getUpdatePrompt(getAppVersion())

        // get app version
        val pm: PackageManager = getPackageManager()
        var pInfo: PackageInfo? = null
        try {
            pInfo = pm.getPackageInfo(getPackageName(), 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger2.error(e)
        }
        // Without package info this returns before either branch below, so the configuration step
        // is not marked done here.
        if (pInfo == null) {
            return
        }
        this@SplashActivity.appVersion = pInfo.versionName

        // A null prompt model, including a null configurationResponse, marks configuration done
        // straight away.
        if (updatePromptInfoModel != null) {
            showUpdatePrompt(updatePromptInfoModel)
        } else {
            // No need to show update prompt, continue checks
            configLoaded = true
            checkLoadingComplete()
        }
    }

    /**
     * On success the local user is cleared from the singleton, the session and saved preferences,
     * and a new token fetch restarts the anonymous login. On error only a dialog is shown, and no
     * flow restarts.
     */
    fun performLogout() {
        val loginRegisterRepository = KmmLoginRegisterRepository()
        // Clear the server session, then start over with a new notification token
        loginRegisterRepository.logout({
            // Dispatchers.Main.immediate runs the block at once when already on the main thread
            // and posts it otherwise.
            MainScope().launch(Dispatchers.Main.immediate) {
                showProgressBar(false)
                // Reset the user from singleton
                UserSingleton.sharedInstance.resetUser()
                // Logout user in Session
                KmmSession.logout()
                // We also delete the saved user account in SharedPrefs
                SharedPreferencesUtil.deleteUserData(this@SplashActivity, true)
                fetchNotificationToken()
            }
        }, { error ->
            MainScope().launch(Dispatchers.Main.immediate) {
                showProgressBar(false)
                showAppDialog(error)
            }
        })
    }

    /**
     * Success and failure both end in checkConfiguration. A failed fetch therefore falls back to
     * whatever ConfigurationSingleton already holds, or to no configuration.
     */
    fun loadConfiguration() {
        val configurationRepository = KmmConfigurationRepository()
        configurationRepository.getConfiguration({ response ->
            MainScope().launch(Dispatchers.Main.immediate) {
                ConfigurationSingleton.sharedInstance.update(response, this@SplashActivity)
                // After updating, continue the flow
                checkConfiguration()
            }
        }, {
            MainScope().launch(Dispatchers.Main.immediate) {
                checkConfiguration()
            }
        })
    }

    /**
     * Returns false only when the saved version equals appVersion and kUserHasSeenUpdatePrompt is
     * true. Example: saved "1.2" with current "1.3" gives true. The forced path saves only the
     * seen flag, so with no saved version the forced prompt still qualifies on the next launch.
     */
    fun shouldShowUpdatePrompt(): Boolean {
        val savedUserVersionForForceUpdate = SharedPreferencesUtil.loadSharedPreference(
            "kUserVersionForForceUpdate",
            this
        )
        return (savedUserVersionForForceUpdate == null ||
                !StringUtils.areEqual(appVersion, savedUserVersionForForceUpdate) ||
                !SharedPreferencesUtil.loadSharedPreference(
                    "kUserHasSeenUpdatePrompt",
                    false,
                    this
                ))
    }

    /**
     * Menu categories are fetched and the menu flag is set on success. A failure schedules a retry
     * or, once retries are used up, an error dialog.
     */
    fun loadMenuInfo() {
        val repository = LucentRepository()
        repository.getMenuCategories({
            MainScope().launch(Dispatchers.Main.immediate) {
                menuLoaded = true
                checkLoadingComplete()
            }
        }, { error ->
            MainScope().launch(Dispatchers.Main.immediate) {
                if (menuRetryCount < 3) {
                    menuRetryCount++
                    DSQApplication.logNonFatal("getMenuInfo error, retrying ($menuRetryCount)", Throwable())
                    Handler(Looper.getMainLooper()).postDelayed({
                        loadMenuInfo()
                    }, 1000)
                } else if (!menuLoaded && !isFinishing) {
                    DSQApplication.logNonFatal("getMenuInfo error, error shown", Throwable())
                    // Dismissing this dialog finishes the activity, because startup cannot
                    // complete without the menu flag.
                    showAppDialog(error, null, AlertActionsModel({
                        finish()
                    }))
                } else {
                    DSQApplication.logNonFatal("getMenuInfo error, error not shown", Throwable())
                }
            }
        })
    }

    /**
     * Every mark step calls this, so the last of the eight conditions to become true triggers
     * hideSplashScreen. Later calls after that just set stopLoading again.
     */
    fun checkLoadingComplete() {
        if (isNotUserRegistrationLink() &&
            isMenuLoaded() &&
            isLoginDone() &&
            isDeepLinkChecked() &&
            isConfigLoaded() &&
            isLucentLoaded() &&
            isAddressesLoaded() &&
            isFavoritesLoaded()) {
            hideSplashScreen()
        }
    }

    /**
     * Decides between a forced and a skippable update dialog, or skips the prompt. Only the
     * skippable dialog and the no-prompt branch mark configuration done; the forced dialog never
     * sets configLoaded.
     */
    fun showUpdatePrompt(updatePromptInfoModel: KmmConfigurationResponse.UpdatePromptInfoModel?) {
        // Show the prompt only if this version has not prompted the user yet
        if (shouldShowUpdatePrompt() &&
            !isFinishing) {
            val isGreekLocale = GeneralUtils.isGreekLocale()
            // Each text falls back to a string resource when the model or its localized field is
            // null.
            val title = updatePromptInfoModel?.title?.getLocalizedString(isGreekLocale) ?: getString(R.string.app_name)
            val text = updatePromptInfoModel?.message?.getLocalizedString(isGreekLocale) ?: getString(R.string.force_update_message)
            val ok = updatePromptInfoModel?.updateButtonTitle?.getLocalizedString(isGreekLocale) ?: getString(R.string.force_update_update_text)

            // A null model goes to the skippable branch, using only the resource texts.
            if (updatePromptInfoModel != null && updatePromptInfoModel.forceUpdate) {
                // Blocking update, no skip

                showAppDialog(0,
                    AlertStringsModel(title, text, null, ok),
                    AlertActionsModel({
                        // The market scheme asks a store app to open this package's listing.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationContext.packageName)))
                    }, null, { finish() }))

                // Only the seen flag is stored here, not the version, so shouldShowUpdatePrompt
                // stays true on later launches for this path.
                SharedPreferencesUtil.saveSharedPreference(
                    true,
                    "kUserHasSeenUpdatePrompt",
                    this
                )
            } else {
                // Update needed, but user can skip

                showAppDialog(0,
                    AlertStringsModel(title, text, null, ok, getString(R.string.force_update_skip_text)),
                    AlertActionsModel({
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationContext.packageName)))
                    }, {
                        configLoaded = true
                        checkLoadingComplete()
                    }, {
                        configLoaded = true
                        checkLoadingComplete()
                    }))

                SharedPreferencesUtil.saveSharedPreference(
                    true,
                    "kUserHasSeenUpdatePrompt",
                    this
                )
                // Saving the version together with the seen flag makes shouldShowUpdatePrompt
                // return false for this same version on the next launch.
                SharedPreferencesUtil.saveSharedPreference(
                    appVersion,
                    "kUserVersionForForceUpdate",
                    this
                )
            }
        } else {
            // No need to show update prompt, continue checks
            configLoaded = true
            checkLoadingComplete()
        }
    }

    /**
     * Exchanges the server auth code requested in initGoogleSignIn for an access token, then
     * performs a Google social login with it. Success completes the login step. A failure in
     * either call shows a dialog, signs out of Google and resets the session once sign-out
     * completes. If googleSignInClient is null, the reset is skipped.
     */
    fun requestGoogleToken(googleSignInAccount: GoogleSignInAccount) {
        val loginRegisterRepository = KmmLoginRegisterRepository()
        val tokenRequest = KmmGoogleTokenRequest()
        // Set authorization code based on saved account
        tokenRequest.code = googleSignInAccount.serverAuthCode
        // Request access token based on authorization code
        loginRegisterRepository.obtainAccessToken(
            tokenRequest,
            { obtainAccessTokenResponse ->
                // Proceed to Google sign-in with the obtained token
                val socialLoginRequest = KmmApiSocialLoginRequest(
                    LoginProviderType.Google,
                    obtainAccessTokenResponse.access_token,
                    null,
                    LoginRegisterHelper().getDeviceData()
                )
                // Its callbacks are wrapped in MainScope launches so proceedLogin and the dialogs
                // run on the main thread.
                loginRegisterRepository.socialLogin(
                    socialLoginRequest,
                    {
                        MainScope().launch(Dispatchers.Main.immediate) {
                            proceedLogin(true)
                        }
                    },
                    { errorModel ->
                        MainScope().launch(Dispatchers.Main.immediate) {
                            showAppDialog(errorModel)
                            // Sign out of Google, then logout everything and start over
                            googleSignInClient?.signOut()?.addOnCompleteListener(this@SplashActivity) {
                                // The activity is passed to the sign-out listener, so the listener
                                // is tied to this activity's lifecycle.
                                resetTokenAndLogout()
                            }
                        }
                    }
                )
            },
            {
                MainScope().launch(Dispatchers.Main.immediate) {
                    val errorModel = ErrorWrapperModel(BaseErrorModel())
                    errorModel.title = "Test Failed google token call"
                    errorModel.message = "Test Failed google token call"
                    showAppDialog(errorModel)
                    // Sign out of Google, then logout everything and start over
                    googleSignInClient?.signOut()?.addOnCompleteListener(this@SplashActivity) {
                        MainScope().launch(Dispatchers.Main.immediate) {
                            resetTokenAndLogout()
                        }
                    }
                }
            }
        )
    }

    /**
     * registerLaunchers runs here because launchers must be registered before the activity starts.
     * initGoogleSignIn comes before the token fetch because that chain can reach startLoginFlow,
     * which uses the client. The four loads that follow run side by side.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Start counting time until interactive screen
        FirebaseUtilities.performanceTraceStart("time_to_user_interactive")
        // Make status bar translucent
        setStatusBarTransparent()
        // Inflate splash screen layout
        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // The background color comes from ThemeManager.
        binding?.root?.setBackgroundColor(ThemeManager.colors.surfacesBackground.toColorInt())
        // Let the layout extend beyond the screen limits
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        registerLaunchers()

        // Create presenter and provide the necessary host
        presenter = SplashScreenPresenter(
            WeakReference(this),
            this
        )

        initGoogleSignIn()

        this@SplashActivity.fetchNotificationToken()
        // Mark the deep link of the intent as checked
        this@SplashActivity.checkDeepLink()
        // Load configuration
        this@SplashActivity.loadConfiguration()
        // Load menu/categories
        this@SplashActivity.loadMenuInfo()
    }

    /**
     * Only flips the presenter's stopLoading flag; this activity does no navigation of its own
     * here.
     */
    fun hideSplashScreen() {
        // Stop the loading animation
        presenter?.stopLoading = true
    }

    /**
     * intent.dataString is null when the activity was opened without a data URI. The flag is set
     * right after the call, without waiting for the empty callback.
     */
    fun checkDeepLink() {
        // The link the app was opened with waits in DeepLinkManager until MainActivity hands it on.
        DeepLinkManager.sharedInstance.parseDeepLink(intent.dataString) {}
        // Mark deep link data as checked
        deepLinkChecked = true
        checkLoadingComplete()
    }

    /**
     * The same server client id is used for the server auth code and the ID token.
     * requestGoogleToken sends the auth code to the backend.
     */
    private fun initGoogleSignIn() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestScopes(Scope("profile"))
            .requestScopes(Scope("email"))
            .requestScopes(Scope("openid"))
            .requestServerAuthCode(getString(R.string.google_login_server_client_id))
            .requestIdToken(getString(R.string.google_login_server_client_id))
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)
    }

    /**
     * The complete listener also fires for failed tasks, so retries go through
     * onGoogleSignInComplete. The catch handles exceptions thrown synchronously while starting the
     * sign-in.
     */
    fun signInWithGoogleSilently() {
        try {
            googleSignInClient?.silentSignIn()
                ?.addOnCompleteListener { task: Task<GoogleSignInAccount> ->
                    this@SplashActivity.onGoogleSignInComplete(task) }
                ?.addOnFailureListener { exception: Exception ->
                    this@SplashActivity.onGoogleSignInFailure(exception)
                }
        } catch (e: Exception) {
            handleGoogleLoginError(e)
        }
    }

    /**
     * The view model may call this from any thread, so the block is moved to the main thread
     * before it shows dialogs or changes flags.
     */
    override fun updateUserHandlingState(state: UserHandlingState) {
        MainScope().launch(Dispatchers.Main.immediate) {
            when (state) {
                // InitialState needs no action.
                UserHandlingState.InitialState -> {}
                is UserHandlingState.ErrorState -> {
                    // An error only shows a dialog and sets no flag, so the splash keeps waiting.
                    showAppDialog(state.data)
                }
                UserHandlingState.UserInitiatedState -> {
                    // Initialization flow is kicked off here by the observers
                    this@SplashActivity.startLoginFlow()
                }
                UserHandlingState.LucentState -> {
                    this@SplashActivity.notifyLucentLoaded()
                }
                UserHandlingState.UnsuccessfulLoginState -> {
                    this@SplashActivity.markUnsuccessfulLoginLoaded()
                }
                UserHandlingState.UserAddressesState -> {
                    this@SplashActivity.onAddressesLoaded()
                }
                UserHandlingState.UserFavoritesState -> {
                    this@SplashActivity.onFavoritesLoaded()
                }
            }
        }
    }
}
