/*
 * Robolectric tests that build each info screen, click its views and check what it loads, starts
 * or returns. When one screen opens another, startedFrom takes the intent the first activity
 * recorded and builds the second activity from it, so the test follows the same hand-over the app
 * makes. idle drains the main looper so that queued work, such as a page load or a pager page,
 * runs before the assertions read it. Results are read back from the activity shadows, which keep
 * the result code and intent an activity set before finishing.
 */
package gr.valdato.MVI_Base_Android.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.RadioButton
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The in-app web page, settings, contact and terms screens. */
@RunWith(RobolectricTestRunner::class)
class InfoScreensTest {

    /**
     * Runs every task already due on the paused main looper, without moving its clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : Activity> startedFrom(from: Activity, type: Class<T>): ActivityController<T> {
        // nextStartedActivity consumes the recorded start, so a later call sees the next start and
        // not this one.
        val intent = shadowOf(from).nextStartedActivity
        // Comparing class names fails early when the click started some other screen, before
        // anything is built from the intent.
        assertEquals(type.name, intent.component?.className)
        // setup() runs create, start, postCreate, resume and visible, so the returned screen has
        // its views inflated and attached.
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** A link opens in the app's web screen, with its title. */
    @Test
    fun webPageOpensInTheApp() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        SimpleWebActivity.startFromActivity("https://store.example/pages/paradoseis", "Παραδόσεις", host, true)
        val web = startedFrom(host, SimpleWebActivity::class.java).get()
        idle()
        val webView = web.findViewById<WebView>(R.id.webView)
        // lastLoadedUrl is the shadow's record of the latest loadUrl call, so this checks that the
        // link passed in is what was loaded.
        assertEquals("https://store.example/pages/paradoseis", shadowOf(webView).lastLoadedUrl)
    }

    /** The other language, once chosen and saved, goes back to the caller. */
    @Test
    fun languageChoiceGoesBackToTheCaller() {
        val settings = Robolectric.buildActivity(AppSettingsActivity::class.java).setup().get()
        val save = settings.findViewById<android.view.View>(R.id.submitButton)
        // English starts checked and saving starts disabled, so saving only becomes possible after
        // a different choice.
        assertTrue(settings.findViewById<RadioButton>(R.id.englishSelection).isChecked)
        assertFalse(save.isEnabled)
        settings.findViewById<RadioButton>(R.id.greekSelection).performClick()
        assertTrue(save.isEnabled)
        save.performClick()
        assertTrue(settings.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        // The extra defaults to false, so this passes only if the screen put it in as true.
        assertTrue(shadowOf(settings).resultIntent.getBooleanExtra("LANGUAGE_SELECTION_TAG", false))
    }

    /** The contact screen's call button starts the dialer. */
    @Test
    fun contactCallButtonStartsTheDialer() {
        val contact = Robolectric.buildActivity(ContactActivity::class.java).setup().get()
        contact.findViewById<android.view.View>(R.id.button_accept).performClick()
        // Only the dial action is checked, not the number it carries.
        assertEquals(Intent.ACTION_DIAL, shadowOf(contact).nextStartedActivity.action)
    }

    /** The GDPR entry opens the terms on their GDPR tab, which loads its page. */
    @Test
    fun gdprTermsOpenInTheirTab() {
        val accept = Robolectric.buildActivity(AcceptTermsActivity::class.java).setup().get()
        accept.findViewById<android.view.View>(R.id.GDPR_item).performClick()
        val terms = startedFrom(accept, TermsActivity::class.java).get()
        idle()
        val pager = terms.findViewById<ViewPager2>(R.id.pager)
        // Item 1 is the second tab, so the screen opened on it rather than on its first.
        assertEquals(1, pager.currentItem)
        // ViewPager2 creates its pages only when measured and laid out; MeasureSpec 0 is
        // unspecified, and the layout then gives it a 1000 by 1000 box.
        pager.measure(0, 0)
        pager.layout(0, 0, 1000, 1000)
        idle()
        // FragmentStateAdapter tags each page "f" plus its item id, which is its position by
        // default, so this is the page of item 1.
        val page = terms.supportFragmentManager.findFragmentByTag("f1")!!
        assertEquals("https://store.example/terms/politiki-aporitoy/", shadowOf(page.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    /** Continuing stores the acceptance and returns OK. */
    @Test
    fun acceptingTermsIsStored() {
        val accept = Robolectric.buildActivity(AcceptTermsActivity::class.java).setup().get()
        // Checking false first means the true read after the click can only come from that click.
        assertFalse(SharedPreferencesUtil.loadSharedPreference("termsAccepted", false, accept))
        accept.findViewById<android.view.View>(R.id.continueButton).performClick()
        assertTrue(SharedPreferencesUtil.loadSharedPreference("termsAccepted", false, accept))
        assertEquals(Activity.RESULT_OK, shadowOf(accept).resultCode)
        assertTrue(accept.isFinishing)
    }
}
