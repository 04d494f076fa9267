/*
 * Checks the main screen's profile tab: each menu row starts its screen, stores a review prompt or
 * switches tab, and the chosen language stays across a restart. shopper() makes a new shopper and
 * loads the configuration into ConfigurationSingleton, as the splash would. profileTab builds
 * MainActivity and selects the profile tab. entry finds a menu row by its exact text, and opens
 * clicks it and waits for a started activity. idle advances the paused main looper by 100 ms, and
 * the tests call it after each click so that posted work runs.
 */
package app.fragments2

import android.app.Activity
import android.app.LocaleManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.activities.AppSettingsActivity
import gr.valdato.MVI_Base_Android.activities.ContactActivity
import gr.valdato.MVI_Base_Android.activities.FavoritesListActivity
import gr.valdato.MVI_Base_Android.activities.MainActivity
import gr.valdato.MVI_Base_Android.activities.NotificationsActivity
import gr.valdato.MVI_Base_Android.activities.ProductChangeAddressActivity
import gr.valdato.MVI_Base_Android.activities.SimpleWebActivity
import gr.valdato.MVI_Base_Android.activities.StoreLocatorActivity
import gr.valdato.MVI_Base_Android.activities.TermsActivity
import gr.valdato.MVI_Base_Android.configuration.ConfigurationSingleton
import gr.valdato.MVI_Base_Android.fragments.StoreLocatorFragment
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp.await
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmConfigurationResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.repositories.KmmConfigurationRepository
import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

/** Each profile-menu entry opens its screen or page; the language chosen there. */
@RunWith(RobolectricTestRunner::class)
class ProfileMenuTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** A shopper, with the configuration the splash would have loaded. */
    private fun shopper() {
        Shoppers.start()
        Shoppers.newShopper()
        // The failure callback may get null; an empty KmmErrorWrapperModel takes its place, so
        // await's failure branch always receives an error object.
        ConfigurationSingleton.sharedInstance.update(await<KmmConfigurationResponse> { done, failed ->
            KmmConfigurationRepository().getConfiguration(done) { failed(it ?: KmmErrorWrapperModel()) }
        }, RuntimeEnvironment.getApplication())
    }

    /** The main screen on its profile tab. */
    private fun profileTab(): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Runs the start-up work posted by setup before the tab is switched.
        idle()
        // Selecting the item through the BottomNavigationView takes the same path as a tap; the
        // idle after it runs the fragment switch.
        controller.get().findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_profile
        idle()
        return controller
    }

    private fun entry(main: MainActivity, text: Int): View {
        // single() fails if the profile tab is not shown, or is shown twice.
        val profile = main.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
        val menu = profile.requireView().findViewById<LinearLayout>(R.id.menuContainer)
        // Searches only the direct children of menuContainer. findViewsWithText matches
        // case-insensitive substrings, so the equality check then keeps only exact texts: looking
        // for "Notifications" would also find a row reading "Notifications settings", but reject
        // it. single() fails on zero matching rows or on several.
        return (0 until menu.childCount).map { menu.getChildAt(it) }.single { row ->
            val texts = ArrayList<View>()
            row.findViewsWithText(texts, main.getString(text), View.FIND_VIEWS_WITH_TEXT)
            texts.any { (it as TextView).text.toString() == main.getString(text) }
        }
    }

    private fun opens(main: MainActivity, text: Int, screen: Class<*>): Intent {
        entry(main, text).performClick()
        // Waits for up to 20 seconds of wall time, with peek leaving the intent in place; the 5 ms
        // sleeps let background threads deliver before the looper runs again.
        val deadline = System.currentTimeMillis() + 20_000
        while (shadowOf(main).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(5)
        }
        // If nothing started, the intent is null and the class-name assertion fails.
        return shadowOf(main).nextStartedActivity.also { assertEquals(screen.name, it?.component?.className) }
    }

    @Test
    fun eachMenuEntryOpensItsScreen() {
        shopper()
        val controller = profileTab()
        val main = controller.get()
        opens(main, R.string.notifications, NotificationsActivity::class.java)
        opens(main, R.string.contact, ContactActivity::class.java)
        opens(main, R.string.title_terms_general, TermsActivity::class.java)
        // The GDPR row opens the same terms screen with SELECTED_TAB 1; the general row leaves it
        // at the default.
        assertEquals(1, opens(main, R.string.title_terms_gdpr, TermsActivity::class.java).getIntExtra("SELECTED_TAB", 0))
        opens(main, R.string.menu_favorites, FavoritesListActivity::class.java)
        opens(main, R.string.addresses, ProductChangeAddressActivity::class.java)
        // With no language chosen, the help link ends in the English page.
        assertTrue(opens(main, R.string.menu_help_with_online_purchases, SimpleWebActivity::class.java)
            .getStringExtra(SimpleWebActivity.WEB_LINK)!!.endsWith("/pages/shipping-en"))
        opens(main, R.string.menu_returns, SimpleWebActivity::class.java)

        entry(main, R.string.menu_rate_experience).performClick()
        idle()
        // The rating row starts no screen; it stores LastVersion in review_preferences, which
        // starts out empty.
        assertFalse(main.getSharedPreferences("review_preferences", Activity.MODE_PRIVATE).getString("LastVersion", "").isNullOrEmpty())

        val tabs = main.findViewById<BottomNavigationView>(R.id.navView)
        // The orders row starts no activity; it switches the bottom tab and shows OrdersFragment.
        entry(main, R.string.order_history_fragment_title).performClick()
        idle()
        assertEquals(R.id.navigation_orders, tabs.selectedItemId)
        assertTrue(main.supportFragmentManager.fragments.filterIsInstance<OrdersFragment>().single().isVisible)
        controller.destroy()
    }

    /** The profile tab's stores row opens the store locator on its host (its map never loads here). */
    @Test
    fun theStoresRowOpensTheStoreLocator() {
        shopper()
        val controller = profileTab()
        // The store locator is built from the intent that the shops row started.
        val host = Robolectric.buildActivity(StoreLocatorActivity::class.java,
            opens(controller.get(), R.string.shops, StoreLocatorActivity::class.java)).setup()
        idle()
        val locator = host.get().supportFragmentManager.findFragmentById(R.id.fragment_container)
        // The fragment must be resumed with a view, even though its map never loads.
        assertTrue(locator is StoreLocatorFragment && locator.isResumed && locator.view != null)
        host.destroy()
        controller.destroy()
    }

    /**
     * English chosen on a Greek device becomes the app's language: the platform keeps it
     * (LocaleManager, from API 33) and applies it to the app's configuration, on this start and the
     * next; Robolectric keeps it and the test applies it, as the platform would.
     */
    @Test
    @Config(qualifiers = "el-rGR")
    fun englishChosenOnAGreekDeviceOpensTheEnglishPagesAfterARestartToo() {
        shopper()
        val first = profileTab()
        val main = first.get()
        // Under the el-rGR qualifiers the app starts out Greek.
        assertTrue(GeneralUtils.isGreekLocale())
        entry(main, R.string.menu_settings).performClick()
        idle()
        // Settings is started for a result, so the request is read from the for-result list, with
        // the intent it was asked with.
        val asked = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(AppSettingsActivity::class.java.name, asked.component?.className)
        val settings = Robolectric.buildActivity(AppSettingsActivity::class.java, asked).setup().get()
        settings.findViewById<RadioButton>(R.id.englishSelection).performClick()
        settings.findViewById<View>(R.id.submitButton).performClick()
        // Hands the settings result back to the main screen, as the platform would on return, so
        // the main screen applies the choice.
        shadowOf(main).receiveResult(asked, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        idle()

        fun opensEnglishFaq(main: MainActivity) {
            // LocaleManager holds the application locales on their own, apart from the device's
            // language.
            val kept = main.getSystemService(LocaleManager::class.java).applicationLocales
            assertEquals("en", kept.toLanguageTags())
            // The leading "+" adds the kept language to the current qualifiers instead of
            // replacing them all.
            RuntimeEnvironment.setQualifiers("+" + kept.toLanguageTags())
            assertFalse(GeneralUtils.isGreekLocale())
            assertTrue(opens(main, R.string.menu_faq, SimpleWebActivity::class.java)
                .getStringExtra(SimpleWebActivity.WEB_LINK)!!.endsWith("/pages/faq-en"))
        }
        opensEnglishFaq(main)
        first.destroy()
        // The next start, on the device that is still Greek.
        RuntimeEnvironment.setQualifiers("+el-rGR")
        val next = profileTab()
        opensEnglishFaq(next.get())
        next.destroy()
    }
}
