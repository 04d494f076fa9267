/*
 * Drives the account activities end to end under Robolectric, against the local servers started
 * before each test. Helpers start an activity, bind the view of the fragment it currently shows,
 * and then tap and type as a user would. Steps that wait on a server answer poll with waitUntil,
 * which keeps advancing the main looper between checks. CartScreens.idle only drains what is
 * already queued. Every controller recorded in started is destroyed after the test. Server-side
 * effects are confirmed through the repository helpers login, profile and awaitError, not only
 * through the screens.
 */
package gr.valdato.MVI_Base_Android.activities

import android.app.Activity
import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import app.fragments2.OrdersFragment
import app.fragments2.ProfileFragment
import app.ui.binding.AuthChoiceBinding
import app.ui.binding.ContinueFormBinding
import app.ui.binding.LoginBinding
import app.ui.binding.PasswordChangeBinding
import app.ui.binding.RegistrationBinding
import app.ui.binding.UserDetailsBinding
import com.canhub.cropper.CropImage
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.bottomnavigation.BottomNavigationView
import events.ForgotPasswordDataEvent
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.activities.CartScreens.type
import gr.valdato.MVI_Base_Android.enums.LoginTypeSelection
import gr.valdato.MVI_Base_Android.models.domainModels.User
import gr.valdato.MVI_Base_Android.singletons.UserSingleton
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp.await
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp.awaitError
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiForgotPasswordRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiPlatformDetails
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmBaseResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmLoginResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmUserProfileResponse
import gr.valdato.kmmsharedmodule.base.communication.repositories.forgotPassword.KmmForgotPasswordRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.loginRegister.KmmLoginRegisterRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.profile.UserProfileRepository
import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.LocalServers
import java.io.File
import java.time.Duration

/**
 * The account screens as the program starts them, against the local servers: the login
 * choice, e-mail login, registration, the password reset, the profile form, delete and log out.
 */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    /**
     * A getter, so each use asks Robolectric for the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        LocalServerApp.start()
        // Clears the signed-in user so no test inherits the previous one's session.
        UserSingleton.reset()
    }

    /**
     * Polls condition until it holds. Each round advances the main looper by 20 ms of simulated
     * time and then sleeps 5 ms of real time, so both queued main-thread work and work on other
     * threads can progress. It fails with an AssertionError once 20 seconds of wall-clock time
     * have passed.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /**
     * Controllers of every activity the test started, kept so tearDown can destroy them.
     */
    private val started = mutableListOf<ActivityController<*>>()

    /**
     * The main screen stays subscribed to the event bus until it is destroyed; the looper is then
     * run so that no work of these screens (Compose's snapshot notices among it) is left queued.
     */
    @After
    fun tearDown() {
        started.forEach { it.destroy() }
        CartScreens.idle()
    }

    /**
     * The default intent sets IS_MODAL to true. setup() runs the activity through create, start
     * and resume to a visible state, and the controller is recorded for tearDown.
     */
    private fun <A : Activity> start(type: Class<A>, intent: Intent = Intent(app, type).putExtra("IS_MODAL", true)): A =
        Robolectric.buildActivity(type, intent).setup().also { started.add(it) }.get()

    private fun loginChoice(): Pair<LoginSelectionImplActivity, AuthChoiceBinding> {
        val activity = start(LoginSelectionImplActivity::class.java)
        // The login choice is the fragment in fragment_container; the !! fails the test if that
        // container holds no fragment.
        return activity to AuthChoiceBinding.bind(activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView())
    }

    private fun loginForm(): Pair<LoginSelectionImplActivity, LoginBinding> {
        val (activity, choice) = loginChoice()
        choice.loginButton.performClick()
        // Drains the looper so the fragment transaction triggered by the tap is committed before
        // the form is looked up by its "LoginScreen" tag.
        CartScreens.idle()
        return activity to LoginBinding.bind(activity.supportFragmentManager.findFragmentByTag("LoginScreen")!!.requireView())
    }

    /**
     * Logs in directly through the repository, bypassing the screens; tests call it where the
     * credentials are expected to work, and awaitError is used where they are not.
     */
    private fun login(email: String, password: String) = await<KmmLoginResponse> { done, failed ->
        KmmLoginRegisterRepository().login(KmmApiLoginRequest(email, password, KmmApiPlatformDetails()), done, failed)
    }

    private fun profile() = await<KmmUserProfileResponse> { done, failed -> UserProfileRepository().getProfile(done, failed) }

    @Test
    fun theGuestChoiceGoesBackAsGuest() {
        val (activity, choice) = loginChoice()
        choice.guestEntryButton.performClick()
        CartScreens.idle()
        // Choosing guest finishes the screen with RESULT_OK and GuestUser.title in the
        // LOGIN_SELECTION_TYPE extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(LoginTypeSelection.GuestUser.title, shadowOf(activity).resultIntent.getStringExtra("LOGIN_SELECTION_TYPE"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun emailLoginNeedsBothFieldsAndBringsTheProfile() {
        val email = Shoppers.newShopper()
        val (activity, form) = loginForm()
        type(form.password, "Secret12")
        // With only the password filled in, the button is disabled. The click below must not start
        // a login, so no user is set.
        assertFalse(form.loginButton.isEnabled)
        form.loginButton.performClick()
        CartScreens.idle()
        assertNull(UserSingleton.sharedInstance.user)

        // The address is typed with surrounding spaces, yet the stored user's e-mail must equal it
        // without them, so the login path has to drop the padding.
        type(form.email, " $email ")
        assertTrue(form.loginButton.isEnabled)
        form.loginButton.performClick()
        // The login answers from the server, so the test waits for the screen to finish instead of
        // idling once.
        waitUntil { activity.isFinishing }
        assertEquals(email, UserSingleton.sharedInstance.user!!.email)
        assertEquals("Ελένη", UserSingleton.sharedInstance.user!!.firstName)
        // The id the backend gave at login (push notifications need it).
        assertNotNull(UserSingleton.sharedInstance.user!!.id)
    }

    /** A guest who taps Orders logs in first and then lands on Orders. */
    @Test
    fun aGuestTappingOrdersLandsThereAfterLoggingIn() {
        val email = Shoppers.newShopper()
        // The guest session is set before the main screen starts, so the Orders tab sends the
        // shopper to log in instead of opening.
        KmmSession.setUserAsGuest()
        val main = start(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_orders
        CartScreens.idle()
        // Takes, and removes, the for-result request that main made; its intent both starts the
        // login screen and routes the result back below.
        val login = shadowOf(main).nextStartedActivityForResult
        val activity = start(LoginSelectionImplActivity::class.java, login.intent)
        AuthChoiceBinding.bind(activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView()).loginButton.performClick()
        CartScreens.idle()
        val form = LoginBinding.bind(activity.supportFragmentManager.findFragmentByTag("LoginScreen")!!.requireView())
        type(form.email, email)
        type(form.password, "Secret12")
        form.loginButton.performClick()
        waitUntil { activity.isFinishing }

        // Hands the login screen's result to main under the same intent, as the system would on
        // return, after which Orders must be the visible tab.
        shadowOf(main).receiveResult(login.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        CartScreens.idle()
        assertTrue(main.supportFragmentManager.fragments.filterIsInstance<OrdersFragment>().single().isVisible)
    }

    @Test
    fun googleSignInExchangesTheCodeAndLogsIn() {
        // nanoTime keeps the address unique per run, so each test signs in a new account.
        val email = "g${System.nanoTime()}@gmail.example"
        val (activity, form) = loginForm()
        form.socialLayout.googleLoginButton.performClick()
        CartScreens.idle()
        // Only peeked: the request stays recorded, and its intent routes the fake Google result
        // back to the activity.
        val signIn = shadowOf(activity).peekNextStartedActivityForResult()
        // The account chosen on Google's own screen, as it hands it back: its code names the e-mail.
        val account = GoogleSignInAccount.zab(
            """{"expirationTime":"4102444800","grantedScopes":["email"],"obfuscatedIdentifier":"g","email":"$email","serverAuthCode":"code:$email"}"""
        )
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
        waitUntil { activity.isFinishing }
        assertEquals(email, UserSingleton.sharedInstance.user!!.email)
    }

    @Test
    fun aNewAccountIsRegisteredAndLoggedIn() {
        // Stored as true in the app's shared preferences before the registration flow starts.
        SharedPreferencesUtil.saveSharedPreference(true, "kOnboardingWhatsNewDisplayed", app)
        val email = "new${System.nanoTime()}@example.com"
        val (activity, choice) = loginChoice()
        choice.createUserButton.performClick()
        CartScreens.idle()
        val form = RegistrationBinding.bind(activity.supportFragmentManager.findFragmentByTag("RegistrationScreen")!!.requireView())
        type(form.firstName, "Nikos")
        type(form.lastName, "Papas")
        type(form.phone, "6901234567")
        type(form.email, email)
        type(form.password, "Secret12")
        // With every field but the confirmation filled, registration is disabled. Typing the
        // matching confirmation enables it.
        assertFalse(form.registerButton.isEnabled)
        type(form.confirmPassword, "Secret12")
        assertTrue(form.registerButton.isEnabled)
        form.registerButton.performClick()
        waitUntil { activity.isFinishing }
        assertEquals(email, UserSingleton.sharedInstance.user!!.email)
        // The first name is read back from the server's profile, proving the registration reached
        // the backend and not only the local user.
        assertEquals("Nikos", profile().firstName)
    }

    @Test
    fun aResetLinkIsMailedAndSetsTheNewPassword() {
        val email = Shoppers.newShopper()
        val (selection, loginForm) = loginForm()
        loginForm.forgotPassword.performClick()
        CartScreens.idle()
        // The reset screen is opened with a plain startActivity, so it is read from
        // nextStartedActivity, not from the for-result list.
        val opened = shadowOf(selection).nextStartedActivity
        assertEquals(ForgotPasswordActivity::class.java.name, opened.component!!.className)

        val forgot = start(ForgotPasswordActivity::class.java, opened)
        val request = forgot.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        val form = ContinueFormBinding.bind(request.requireView())
        // An address with no dot in its domain must keep the continue button disabled.
        type(form.email, "shopper@example")
        assertFalse(form.continueButton.isEnabled)
        type(form.email, email)
        form.continueButton.performClick()
        // The confirmation appears as a child fragment of the request fragment, so it is looked up
        // in that fragment's child manager.
        waitUntil { request.childFragmentManager.findFragmentByTag("ForgotPasswordEmailSentFragment") != null }
        // Reads the recovery key the local server issued for this address; !! fails the test if no
        // reset request reached it.
        val key = LocalServers.recoveryKey(email)!!

        // The link's key, as the deep-link handler hands it on to the forgot-password screen.
        EventBus.getDefault().postSticky(ForgotPasswordDataEvent(key))
        // Started without the opened intent: the sticky event posted above is what carries the key
        // to the screen.
        val recover = start(ForgotPasswordActivity::class.java)
        val passwords = PasswordChangeBinding.bind(recover.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView())
        type(passwords.newPassword, "Renewed34")
        type(passwords.verifyPassword, "Renewed34")
        passwords.continueButton.performClick()
        waitUntil { recover.supportFragmentManager.findFragmentByTag("PasswordRecoveredSuccessFragment") != null }
        // Setting the new password leaves the shopper signed in under the same address, and the
        // new password must then log in.
        assertEquals(email, UserSingleton.sharedInstance.user!!.email)
        login(email, "Renewed34")
    }

    /** Recreated, as on a rotation, the e-mail-sent confirmation still names the address and closes the reset screen. */
    @Test
    fun theEmailSentConfirmationOutlivesARecreation() {
        val email = Shoppers.newShopper()
        // Built directly instead of through start, because the test needs the controller to
        // recreate the activity; it is still recorded for tearDown.
        val controller = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().also { started.add(it) }
        // Looked up again on every call, because recreate() replaces the activity and its
        // fragments.
        fun request() = controller.get().supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        type(ContinueFormBinding.bind(request().requireView()).email, email)
        ContinueFormBinding.bind(request().requireView()).continueButton.performClick()
        waitUntil { request().childFragmentManager.findFragmentByTag("ForgotPasswordEmailSentFragment") != null }
        controller.recreate()
        val sent = request().childFragmentManager.findFragmentByTag("ForgotPasswordEmailSentFragment")!!.requireView()
        // The prompt after recreation must still be the formatted string with this address in it.
        assertEquals(controller.get().getString(R.string.password_email_sent_prompt, email), sent.findViewById<TextView>(R.id.prompt).text.toString())
        sent.findViewById<View>(R.id.closeButton).performClick()
        waitUntil { controller.get().isFinishing }
    }

    /** Recreated, as on a rotation, the screen opened by a reset link still sets the new password. */
    @Test
    fun theResetLinksScreenOutlivesARecreation() {
        val email = Shoppers.newShopper()
        // Requests the reset through the repository directly, so the only screen involved is the
        // one the key opens.
        await<KmmBaseResponse> { done, failed -> KmmForgotPasswordRepository().forgotPassword(KmmApiForgotPasswordRequest(email), done, failed) }
        EventBus.getDefault().postSticky(ForgotPasswordDataEvent(LocalServers.recoveryKey(email)))
        // Recreated right after setup, before anything is typed, so all the input below goes to
        // the second instance.
        val recover = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().recreate().also { started.add(it) }.get()
        val passwords = PasswordChangeBinding.bind(recover.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView())
        type(passwords.newPassword, "Renewed34")
        type(passwords.verifyPassword, "Renewed34")
        passwords.continueButton.performClick()
        waitUntil { recover.supportFragmentManager.findFragmentByTag("PasswordRecoveredSuccessFragment") != null }
        login(email, "Renewed34")
    }

    /** The main screen on its profile tab. */
    private fun profileTab(): Pair<MainActivity, View> {
        val main = start(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_profile
        CartScreens.idle()
        // single() fails unless exactly one ProfileFragment is attached once the profile tab is
        // selected.
        return main to main.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single().requireView()
    }

    /** A tap on the profile tab's menu row named [row]. */
    private fun profileMenu(row: Int): MainActivity {
        val (main, profile) = profileTab()
        tapMenuRow(main, profile, row)
        return main
    }

    private fun tapMenuRow(main: MainActivity, profile: View, row: Int) {
        // Matches rows by the text of their title view against the string resource [row]. first
        // throws if no row has that title.
        profile.findViewById<LinearLayout>(R.id.menuContainer).children
            .first { it.findViewById<TextView>(R.id.title)?.text == main.getString(row) }
            .performClick()
    }

    /**
     * Puts a user in the singleton directly, so the form has values without a login. Unlike
     * start's default, this intent carries no IS_MODAL extra.
     */
    private fun profileForm(email: String, intent: Intent = Intent(app, UpdateProfileActivity::class.java)): Pair<UpdateProfileActivity, UserDetailsBinding> {
        UserSingleton.sharedInstance.user = User().apply {
            firstName = "Ελένη"; lastName = "Κ."; this.email = email; phoneNumber = "2101111111"
        }
        val activity = start(UpdateProfileActivity::class.java, intent)
        return activity to UserDetailsBinding.bind(activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView())
    }

    @Test
    fun editedNameAndPhoneAreSaved() {
        val email = Shoppers.newShopper()
        val main = profileMenu(R.string.menu_personal_details)
        // Each nextStartedActivity call removes one started intent. The sequence skips intents
        // until it reaches the UpdateProfileActivity one, and it ends when the list is empty, in
        // which case first throws.
        val (_, form) = profileForm(email, generateSequence { shadowOf(main).nextStartedActivity }
            .first { it.component?.className == UpdateProfileActivity::class.java.name })
        // Save stays disabled until a field differs from the stored user.
        assertFalse(form.saveButton.isEnabled)
        type(form.name, "Μαρία")
        type(form.phone, "2109999999")
        form.saveButton.performClick()
        // The singleton is updated once the server answers; only then is the saved profile read
        // back from the server.
        waitUntil { UserSingleton.sharedInstance.user?.firstName == "Μαρία" }
        val saved = profile()
        assertEquals("Μαρία", saved.firstName)
        assertEquals("2109999999", saved.phone)
    }

    /** The profile tab's password change refuses a wrong current password and takes the right one. */
    @Test
    fun theSignedInShopperChangesThePassword() {
        val email = Shoppers.newShopper()
        val main = profileMenu(R.string.new_password_creation)
        val change = start(ForgotPasswordActivity::class.java, generateSequence { shadowOf(main).nextStartedActivity }
            .first { it.component?.className == ForgotPasswordActivity::class.java.name })
        val passwords = PasswordChangeBinding.bind(change.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView())
        // A wrong current password must bring up an error dialog. The login with Secret12
        // afterwards shows the password was left unchanged.
        type(passwords.oldPassword, "Wrong999")
        type(passwords.newPassword, "Renewed34")
        type(passwords.verifyPassword, "Renewed34")
        passwords.continueButton.performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        login(email, "Secret12")

        type(passwords.oldPassword, "Secret12")
        // Polls instead of asserting at once, and clicks only after the button has become enabled
        // again.
        waitUntil { passwords.continueButton.isEnabled }
        passwords.continueButton.performClick()
        // Success is recognised by the dialog's message text, not merely by any dialog showing.
        // Its primary button must then finish the screen.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.message)?.text == change.getString(R.string.password_changed) }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.primary_button).performClick()
        CartScreens.idle()
        assertTrue(change.isFinishing)
        login(email, "Renewed34")
    }

    @Test
    fun aDeletedAccountRestartsAtTheLauncher() {
        val email = Shoppers.newShopper()
        val (activity, form) = profileForm(email)
        form.deleteUser.performClick()
        CartScreens.idle()
        // The delete asks for confirmation in a dialog, and its primary button confirms.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.primary_button).performClick()
        waitUntil { activity.isFinishing }
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(SplashScreenImplActivity::class.java.name, restart.component!!.className)
        // The launcher is started with FLAG_ACTIVITY_CLEAR_TASK set, checked bitwise because other
        // flags may be set too.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The account is gone: its e-mail and password no longer log in.
        awaitError<KmmLoginResponse> { done, failed ->
            KmmLoginRegisterRepository().login(KmmApiLoginRequest(email, "Secret12", KmmApiPlatformDetails()), done, failed)
        }
    }

    @Test
    fun logOutFromTheProfileEndsTheSession() {
        Shoppers.newShopper()
        val (main, profile) = profileTab()
        // Added once the main screen listens, so the stored count changes under its eyes.
        Shoppers.addToCart("500201")
        // Yields null when the basket tab has no badge view, which is how an empty cart is told
        // apart from a count.
        val basketBadge = { main.findViewById<View>(R.id.navigation_basket).findViewById<TextView>(R.id.notification_text_cart)?.text?.toString() }
        waitUntil { basketBadge() == "1" }
        tapMenuRow(main, profile, R.string.profile_logout)
        // Logging out is seen as the navigation returning to the home tab.
        waitUntil { main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId == R.id.navigation_home }
        // The ended session makes the profile request fail with 401.
        assertEquals(401, awaitError<KmmUserProfileResponse> { done, failed -> UserProfileRepository().getProfile(done, failed) }.getMainErrorCode())
        // The shopper's cart leaves with the session, and so does its count on the basket tab.
        waitUntil { basketBadge() == null }
    }

    @Test
    fun aCroppedPhotoBecomesTheAvatar() {
        Shoppers.newShopper()
        val (main, profile) = profileTab()
        // Camera permission is granted up front, so tapping the avatar goes straight to the image
        // picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        profile.findViewById<View>(R.id.profileAvatar).performClick()
        CartScreens.idle()
        val photo = File(app.cacheDir, "photo.jpg")
        // A 300×300 JPEG is written to the cache to stand as both the picked and the cropped
        // image.
        photo.outputStream().use { Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val pick = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        CartScreens.idle()
        // Picking is followed by a crop request; each for-result intent is taken in turn and
        // answered with RESULT_OK.
        val crop = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra("CROP_IMAGE_EXTRA_RESULT",
            CropImage.ActivityResult(Uri.fromFile(photo), Uri.fromFile(photo), null, floatArrayOf(), null, 0, null, 1)))
        CartScreens.idle()
        // The cropped avatar must land in the private imageDir as a file whose name starts with
        // "profile".
        assertTrue(main.getDir("imageDir", Context.MODE_PRIVATE).listFiles()!!.any { it.name.startsWith("profile") })
    }

    @Test
    fun theOneTimeCodeIsTakenAtSixDigits() {
        val screen = start(CodeVerificationActivity::class.java, Intent(app, CodeVerificationActivity::class.java)
            .putExtra(CodeVerificationActivity.ARG_OTP_SOURCE, "shopper@example.com"))
        val code = screen.findViewById<android.widget.EditText>(R.id.demo_edit_text)
        val submit = screen.findViewById<View>(R.id.registerButton)
        assertTrue(screen.findViewById<TextView>(R.id.otp_hint).text.contains("στο shopper@example.com"))
        // Five digits keep submit disabled. Seven are cut to the first six, "123456", which
        // enables it.
        code.setText("12345")
        assertFalse(submit.isEnabled)
        code.setText("1234567")
        assertEquals("123456", code.text.toString())
        assertTrue(submit.isEnabled)
    }
}
