/*
 * One Robolectric test that sets up a shopper with one placed order and one cart line, starts the
 * main activity and polls until both tab badges read 1. It then selects each fragment tab in turn,
 * checks that exactly one fragment of the matching type exists and is visible, and that the orders
 * badge is gone once that tab is shown. The basket tab is selected last, since it starts the cart
 * activity instead of showing a fragment. The idle helper moves the looper clock 100 ms at a time
 * so delayed work and replies can arrive between checks.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import app.fragments2.HomeFragment
import app.fragments2.OrdersFragment
import app.fragments2.ProfileFragment
import app.fragments2.SearchFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import gr.shopflix.mobileApp.R
import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The main screen's five tabs (the basket one opens the cart screen), the basket badge that follows the server's cart, and the orders badge. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {

    /**
     * Unlike a plain idle(), idleFor advances the paused looper's clock by 100 ms and runs
     * whatever falls due in that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test
    fun eachTabShowsItsScreenAndTheBasketBadgeCountsTheCart() {
        Shoppers.start()
        Shoppers.newShopper()
        Shoppers.addAddress()
        // The one placed order and the one cart line are what the expected badge count of 1 on
        // each tab rests on.
        Shoppers.placeOrder("500701")
        Shoppers.addToCart("500501")
        // The controller is kept so the activity can be destroyed once the test is done.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val tabs = main.findViewById<BottomNavigationView>(R.id.navView)
        val basketTab = tabs.findViewById<ViewGroup>(R.id.navigation_basket)
        // The orders tab counts the order the shopper hasn't seen yet.
        val ordersTab = tabs.findViewById<ViewGroup>(R.id.navigation_orders)

        // The deadline is wall-clock time, apart from the looper's clock that idle advances, so
        // the wait ends after 30 real seconds however many steps ran.
        val deadline = System.currentTimeMillis() + 30_000
        // A badge view that is not there yet gives null, which differs from "1", so the loop also
        // waits for the badge views to appear.
        while (basketTab.findViewById<TextView>(R.id.notification_text_cart)?.text?.toString() != "1" ||
            ordersTab.findViewById<TextView>(R.id.notification_text_cart)?.text?.toString() != "1") {
            if (System.currentTimeMillis() > deadline) throw AssertionError("no basket or orders badge")
            idle()
        }

        // Each pair maps a menu item to the fragment class it must show; the basket item is left
        // out because it starts an activity.
        listOf(
            R.id.navigation_products to SearchFragment::class.java,
            R.id.navigation_orders to OrdersFragment::class.java,
            R.id.navigation_profile to ProfileFragment::class.java,
            R.id.navigation_home to HomeFragment::class.java,
        ).forEach { (tab, screen) ->
            tabs.selectedItemId = tab
            idle()
            // single() fails on zero or on two fragments of the type, so a duplicate instance of a
            // tab's screen fails as surely as a missing one, with the class name as message.
            assertTrue(screen.simpleName, main.supportFragmentManager.fragments.filterIsInstance(screen).single().isVisible)
            // Its tab shown, the orders badge is gone.
            if (tab == R.id.navigation_orders) assertEquals(null, ordersTab.findViewById<TextView>(R.id.notification_text_cart))
        }

        // The basket tab opens the cart screen over the tabs.
        tabs.selectedItemId = R.id.navigation_basket
        idle()
        // If nothing was started, the safe calls give null, and the assertion fails naming the
        // expected class.
        assertEquals(CartActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
        // Destroying the activity runs its teardown before the test ends.
        controller.destroy()
    }
}
