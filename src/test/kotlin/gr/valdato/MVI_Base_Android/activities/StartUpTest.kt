package gr.valdato.MVI_Base_Android.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.startup.InitializationProvider
import gr.shopflix.mobileApp.R
import com.google.firebase.provider.FirebaseInitProvider
import gr.valdato.MVI_Base_Android.cookiesconsent.CookiesConsentActivity
import gr.valdato.MVI_Base_Android.cookiesconsent.CookiesConsentHelper
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import stubs.server.LocalServers
import java.time.Duration

/**
 * The launcher as the program starts it, against the local servers: session and configuration,
 * the forced update prompt of the CMS configuration, What's new on the first run, cookie consent
 * on a later run.
 */
@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun servers() {
        // Crashlytics, started with the app, hands an uncaught exception on to the handler it found,
        // and ends the process when there is none (the JVM has none; Android always has one).
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        }
        LocalServers.ensureStarted()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "gr.shopflix.mobileApp.androidx-startup")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "gr.shopflix.mobileApp.firebaseinitprovider")
    }

    private fun launch() = Robolectric.buildActivity(
        SplashScreenImplActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    ).setup().get()

    private fun <T> waitFor(what: () -> T?): T {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            what()?.let { return it }
        }
        throw AssertionError("timed out")
    }

    @Test
    fun firstRunGetsAnAnonymousSessionAndShowsWhatsNew() {
        KmmSession.logout()
        launch()

        val next = waitFor { shadowOf(app).nextStartedActivity }

        assertEquals(WhatsNewActivity::class.java.name, next.component?.className)
        assertNotNull(KmmSession.getAccessToken())
    }

    /** Recreated, as on a rotation, What's new still shows its first page. */
    @Test
    fun whatsNewOutlivesARecreation() {
        KmmSession.logout()
        launch()
        val intent = waitFor { shadowOf(app).nextStartedActivity }

        val whatsNew = Robolectric.buildActivity(WhatsNewActivity::class.java, intent).setup().recreate().get()
        whatsNew.window.decorView.run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.whats_new_title_1_box_now), whatsNew.findViewById<TextView>(R.id.titleTextView)?.text?.toString())
    }

    @Test
    fun targetedVersionGetsTheForcedUpdatePrompt() {
        // The splash's logo pulses until loading completes, which the prompt holds back: frames run
        // only as the test's clock advances.
        ShadowChoreographer.setPaused(true)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "0.9.0"

        launch()

        val dialog = waitFor { ShadowDialog.getLatestDialog() }
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.title).text.toString() in setOf("Update required", "Απαραίτητη ενημέρωση"))
    }

    @Test
    fun laterRunAsksForConsentAndADeclineIsStoredBeforeTheMainScreen() {
        SharedPreferencesUtil.saveSharedPreference(true, "kOnboardingWhatsNewDisplayed", app)
        launch()

        val consentIntent = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(CookiesConsentActivity::class.java.name, consentIntent.component?.className)
        val consent = Robolectric.buildActivity(CookiesConsentActivity::class.java, consentIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        consent.onBackPressed()

        assertFalse(CookiesConsentHelper.isAnalyticsConsentGiven())
        val main = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, main.component?.className)
    }
}
