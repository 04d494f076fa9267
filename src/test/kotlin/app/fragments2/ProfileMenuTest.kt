package app.fragments2

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.activities.ContactActivity
import gr.valdato.MVI_Base_Android.activities.MainActivity
import gr.valdato.MVI_Base_Android.activities.NotificationsActivity
import gr.valdato.MVI_Base_Android.activities.SimpleWebActivity
import gr.valdato.MVI_Base_Android.activities.TermsActivity
import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J68: each profile-menu entry of the orders, notifications, contact and terms screens opens its screen. */
@RunWith(RobolectricTestRunner::class)
class ProfileMenuTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test
    fun eachMenuEntryOpensItsScreen() {
        Shoppers.start()
        Shoppers.newShopper()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        idle()
        val tabs = main.findViewById<BottomNavigationView>(R.id.navView)
        tabs.selectedItemId = R.id.navigation_profile
        idle()
        val profile = main.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().single()
        val menu = profile.requireView().findViewById<LinearLayout>(R.id.menuContainer)

        fun entry(text: Int): View = (0 until menu.childCount).map { menu.getChildAt(it) }.single { row ->
            val texts = ArrayList<View>()
            row.findViewsWithText(texts, main.getString(text), View.FIND_VIEWS_WITH_TEXT)
            texts.any { (it as TextView).text.toString() == main.getString(text) }
        }

        fun opens(text: Int, screen: Class<*>) {
            entry(text).performClick()
            val deadline = System.currentTimeMillis() + 20_000
            while (shadowOf(main).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
                idle()
                Thread.sleep(5)
            }
            assertEquals(screen.name, shadowOf(main).nextStartedActivity?.component?.className)
        }

        opens(R.string.notifications, NotificationsActivity::class.java)
        opens(R.string.contact, ContactActivity::class.java)
        opens(R.string.title_terms_general, TermsActivity::class.java)
        opens(R.string.menu_returns, SimpleWebActivity::class.java)

        entry(R.string.order_history_fragment_title).performClick()
        idle()
        assertEquals(R.id.navigation_orders, tabs.selectedItemId)
        assertTrue(main.supportFragmentManager.fragments.filterIsInstance<OrdersFragment>().single().isVisible)
        controller.destroy()
    }
}
