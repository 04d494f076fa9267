/*
 * Drives the orders tab, and the screens its rows open, for a new shopper with an address that
 * setUp creates; each test places its own orders through Shoppers. showOrdersTab hosts
 * OrdersFragment in a plain BaseActivity, loads its orders by hand and lays out the window so the
 * pager creates its running page. laidOut and runningRows force measurement so that view holders
 * exist before they are read. Bottom-sheet rows are chosen with tapSheetRow as real touch events.
 * started() removes and checks the next started intent, and the test then builds that activity
 * itself.
 */
package app.fragments2

import app.fragments2.Screens.waitFor
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.fragments.RunningOrdersFragment
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import gr.valdato.MVI_Base_Android.activities.CancelOrderActivity
import gr.valdato.MVI_Base_Android.activities.OrderHistoryAllProductsActivity
import gr.valdato.MVI_Base_Android.activities.SimpleWebActivity
import gr.valdato.kmmsharedmodule.base.communication.LocalServerApp.await
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetSpecificUserOrderResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.OrderStatusEnum
import gr.valdato.kmmsharedmodule.base.communication.repositories.orderHistory.OrderHistoryRepository
import gr.valdato.kmmsharedmodule.base.logic.Shoppers
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The orders tab and the screens its orders open, on orders of a shopper of its own. */
@RunWith(RobolectricTestRunner::class)
class OrdersScreensTest {
    /**
     * Set by showOrdersTab, or directly by the recreation test; runningRows, started and
     * tapSheetRow's callers read them, so they throw if used before either has run.
     */
    private lateinit var host: BaseActivity
    private lateinit var orders: OrdersFragment

    /**
     * Runs before each test, so every test begins with a new shopper who has an address and no
     * orders of its own.
     */
    @Before
    fun setUp() {
        Shoppers.start()
        Shoppers.newShopper()
        Shoppers.addAddress()
    }

    /** The orders tab as MainActivity shows it: added, then loaded when the tab is selected. */
    private fun showOrdersTab() {
        // A bare BaseActivity hosts the fragment in android.R.id.content, rather than MainActivity
        // with its other tabs.
        host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        orders = OrdersFragment.newInstance()
        // commitNow attaches the fragment synchronously, so its view exists when loadInitialOrders
        // runs on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, orders).commitNow()
        // Nothing loads without this call; the tab itself does not load on creation.
        orders.loadInitialOrders()
        // The pager makes its pages when laid out.
        laidOut(host.window.decorView)
        // Runs the work that the layout and the load posted to the main looper, such as creating
        // pages.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The width is exactly 1080, and the height is the measured one, capped at 4000. The view is
     * returned so calls can chain with a cast.
     */
    private fun laidOut(view: View): View {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, view.measuredHeight)
        return view
    }

    /**
     * The !! throws if the pager has not created its running page yet, so this is only valid after
     * showOrdersTab has laid the window out.
     */
    private fun runningRows(): RecyclerView = laidOut(orders.runningOrdersFragment!!.requireView().findViewById(R.id.recyclerView)) as RecyclerView

    /** Taps row [position] of the bottom sheet shown last, as a finger would. */
    private fun tapSheetRow(position: Int) {
        // getLatestDialog is the dialog shown most recently, so the sheet must already be showing,
        // which the callers wait for.
        val sheet = ShadowDialog.getLatestDialog() as Dialog
        val list = laidOut(sheet.findViewById<RecyclerView>(R.id.listview_items)) as RecyclerView
        // getChildAt counts laid-out children, not adapter positions; the two agree only while the
        // list's first row sits at the top.
        val row = list.getChildAt(position)
        // The centre of the row in the list's coordinates: for a row at left 0 with width 1080, x
        // is 540.
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val time = SystemClock.uptimeMillis()
        // A DOWN, then an UP 50 ms later at the same point, sent to the list, which routes them to
        // the child under that point.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        // On touch-up a view posts its click instead of running it, so the row's handler runs only
        // when the looper idles.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * nextStartedActivity removes the intent it returns, so the next call sees the following
     * start.
     */
    private fun <T : Activity> started(from: Activity, type: Class<T>): Intent {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return intent
    }

    /** Both tabs count their orders, and an order's row expands. */
    @Test
    fun ordersListShowsRunningAndCompletedTabsAndExpandsAnOrder() {
        // Two orders, with one product and two products, give the three running suborders awaited
        // below.
        val first = Shoppers.placeOrder("500701")
        Shoppers.placeOrder("500501", "500701")
        showOrdersTab()
        waitFor("three running suborders") { orders.runningOrdersFragment?.orders?.size == 3 }

        val running = orders.requireView().findViewById<TextView>(R.id.firstTabTextView)
        val completed = orders.requireView().findViewById<TextView>(R.id.secondTabTextView)
        // The running tab title carries the count, 3, and the completed tab shows its generic
        // title with no number.
        assertEquals(host.getString(R.string.running_orders_tab_title_number, "3"), running.text.toString())
        assertEquals(host.getString(R.string.completed_orders_tab_title_generic), completed.text.toString())

        // Row 2 is the first order's suborder ("$first-1"), so the list shows the oldest last; it
        // starts collapsed.
        val last = runningRows().findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals(View.GONE, last.findViewById<View>(R.id.seeMoreLayout).visibility)
        // Expanding shows the row's extra layout and sets isExpanded on the list's model.
        last.findViewById<View>(R.id.expand_arrow).performClick()
        assertEquals(View.VISIBLE, last.findViewById<View>(R.id.seeMoreLayout).visibility)
        assertTrue(orders.runningOrdersFragment!!.orders!![2].isExpanded)
        assertEquals("$first-1", orders.runningOrdersFragment!!.orders!![2].orderNumber)

        // The completed tab's click moves the pager only after the looper idles, to page index 1.
        completed.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, orders.requireView().findViewById<ViewPager2>(R.id.pager).currentItem)
    }

    /** Recreated, as on a rotation, the tab still lists the orders, and an order's actions still open. */
    @Test
    fun ordersOutliveARecreation() {
        Shoppers.placeOrder("500701")
        // The fragment is added but not loaded, and laid out before the recreation, so it has
        // views to save.
        val controller = Robolectric.buildActivity(BaseActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, OrdersFragment.newInstance()).commitNow()
        laidOut(controller.get().window.decorView)
        // recreate() destroys the activity and builds a new one, whose fragment manager restores
        // OrdersFragment; single() fails if the restore left none or two.
        host = controller.recreate().get()
        orders = host.supportFragmentManager.fragments.filterIsInstance<OrdersFragment>().single()
        // The restored instance has loaded nothing, so the load is started again, as the tab would
        // start it.
        orders.loadInitialOrders()
        laidOut(host.window.decorView)
        // The running list the pager shows.
        val shown = host.supportFragmentManager.fragments.filterIsInstance<RunningOrdersFragment>().single()
        // single() above fails if the restore left zero or two running lists.
        val rows = shown.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the order") { rows.adapter?.itemCount == 1 }
        (laidOut(rows) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.seeMoreActionsLayout).performClick()
        waitFor("the actions sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    /** An expanded order's products open the list of all its products. */
    @Test
    fun allProductsOfAnOrderOpen() {
        // One order with two products gives the two suborders awaited below.
        Shoppers.placeOrder("500501", "500701")
        showOrdersTab()
        waitFor("the orders") { orders.runningOrdersFragment?.orders?.size == 2 }
        val row = runningRows().findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<View>(R.id.expand_arrow).performClick()
        // The product icon is used only after the row is expanded.
        row.findViewById<View>(R.id.productIconCard).performClick()

        val products = Robolectric.buildActivity(OrderHistoryAllProductsActivity::class.java, started(host, OrderHistoryAllProductsActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The screen did not close itself, so the intent carried what it needs.
        assertFalse(products.isFinishing)
        val list = laidOut(products.findViewById(R.id.productsRecyclerView)) as RecyclerView
        // The order number, then the suborder's product.
        assertEquals(1 + orders.runningOrdersFragment!!.orders!![0].products.size, list.adapter!!.itemCount)
    }

    /** Cancelling needs a reason; with one chosen and confirmed, the suborder is cancelled. */
    @Test
    fun cancelOrderNeedsAReasonThenCancels() {
        // placeOrder returns the order number; its first suborder, "$order-1", is queried at the
        // end.
        val order = Shoppers.placeOrder("500701")
        showOrdersTab()
        waitFor("the order") { orders.runningOrdersFragment?.orders?.size == 1 }
        runningRows().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.seeMoreActionsLayout).performClick()
        waitFor("the actions sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Row 0 of the actions sheet starts the cancel screen.
        tapSheetRow(0)

        // Recreated, as on a rotation, the screen still has the order to cancel.
        val cancel = Robolectric.buildActivity(CancelOrderActivity::class.java, started(host, CancelOrderActivity::class.java)).setup().recreate().get()
        assertFalse(cancel.isFinishing)
        val rows = cancel.findViewById<RecyclerView>(R.id.productsRecyclerView)
        waitFor("the order to cancel") { rows.adapter != null }
        val button = cancel.findViewById<View>(R.id.cancelOrder)
        // No reason chosen: the screen refuses.
        assertFalse(button.isEnabled)
        // Counts the dialogs shown so far, so that a refused click is seen as no new dialog.
        val dialogs = ShadowDialog.getShownDialogs().size
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)

        laidOut(rows)
        // The row's clickTrap opens the reasons sheet, and row 1 of that sheet picks a reason,
        // which enables the button.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.clickTrap).performClick()
        waitFor("the reasons sheet") { ShadowDialog.getShownDialogs().size > dialogs }
        tapSheetRow(1)
        assertTrue(button.isEnabled)
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The confirmation dialog is the latest one; its primary button sends the cancellation,
        // and the screen then finishes with RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.primary_button).performClick()
        waitFor("the cancelled result") { cancel.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).resultCode)
        // Reads the suborder back from the server, so the status comes from the server, not from
        // the screen.
        val after = await<KmmGetSpecificUserOrderResponse> { done, failed -> OrderHistoryRepository().getSpecificOrder("$order-1", done, failed) }
        assertEquals(OrderStatusEnum.Cancelled, after.status)
    }

    /** A return request logs in on the web, then opens the returns page in the app. */
    @Test
    fun returnRequestOpensTheWebPageAfterTheWebLogin() {
        Shoppers.placeOrder("500701")
        showOrdersTab()
        waitFor("the order") { orders.runningOrdersFragment?.orders?.size == 1 }
        runningRows().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.seeMoreActionsLayout).performClick()
        waitFor("the actions sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Row 1 of the actions sheet asks for a return.
        tapSheetRow(1)
        // peekNextStartedActivity leaves the intent in place, so started() can still remove and
        // check it.
        waitFor("the web page") { shadowOf(host).peekNextStartedActivity() != null }

        val intent = started(host, SimpleWebActivity::class.java)
        val link = intent.getStringExtra(SimpleWebActivity.WEB_LINK)!!
        assertTrue(link, link.contains("/user/web-login/"))
        val web = Robolectric.buildActivity(SimpleWebActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The WebView's last loaded URL must equal the extra, so the page opens the web-login link
        // as given.
        assertEquals(link, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
