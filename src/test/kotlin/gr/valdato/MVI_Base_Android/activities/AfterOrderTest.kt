package gr.valdato.MVI_Base_Android.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.fragments2.Screens.waitFor
import com.google.android.material.bottomnavigation.BottomNavigationView
import gr.shopflix.mobileApp.R
import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The main screen once an order is placed: the order badge and the review prompt. */
@RunWith(RobolectricTestRunner::class)
class AfterOrderTest {
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun setUp() {
        Shoppers.start()
        Shoppers.newShopper()
        Shoppers.addAddress()
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The main screen stays on the app's event bus until it is destroyed. */
    @After
    fun tearDown() {
        main.destroy()
    }

    /** The intent the order-completion screen returns to the main screen with. */
    private fun returnToMain(paymentSuccessful: Boolean) = Intent(main.get(), MainActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        putExtra("SHOULD_REFRESH", true)
        if (paymentSuccessful) putExtra("SHOULD_RATE", true)
    }

    /** Back on the main screen after an order, the orders tab wears the new-order badge. */
    @Test
    fun newOrderRaisesTheOrdersBadge() {
        val ordersTab = main.get().findViewById<BottomNavigationView>(R.id.navView).findViewById<ViewGroup>(R.id.navigation_orders)
        assertEquals(null, ordersTab.findViewById<View>(R.id.notification_text_cart))
        Shoppers.placeOrder("500701")
        main.newIntent(returnToMain(paymentSuccessful = false))
        waitFor("the orders badge") { ordersTab.findViewById<View>(R.id.notification_text_cart)?.visibility == View.VISIBLE }
    }

    /** After a paid order the main screen runs the review prompt, which records that it ran. */
    @Test
    fun paidOrderRunsTheReviewPrompt() {
        val stored = main.get().getSharedPreferences("review_preferences", Activity.MODE_PRIVATE)
        assertEquals("", stored.getString("LastShownDate", ""))
        Shoppers.placeOrder("500701")
        main.newIntent(returnToMain(paymentSuccessful = true))
        waitFor("the review prompt") { stored.getString("LastShownDate", "")!!.isNotEmpty() }
        assertFalse(stored.getString("LastVersion", "").isNullOrEmpty())
    }
}
