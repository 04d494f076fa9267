package gr.valdato.MVI_Base_Android.product

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.activities.CheckoutActivity
import gr.valdato.MVI_Base_Android.activities.ProductActivity
import gr.valdato.MVI_Base_Android.activities.ProductChangeAddressActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test helper for the product screens: the product page started as the app starts it, waits and taps. */
object ProductScreens {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds, failing after 20 s. */
    fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            idle()
            if (done()) return
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    fun openProduct(id: String): ProductActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProductActivity::class.java).putExtra("PRODUCT_ID_TAG", id)
        return Robolectric.buildActivity(ProductActivity::class.java, intent).setup().get()
    }

    /** The activity of the screen [from] started last, built with that intent. */
    fun <A : Activity> next(from: Activity, type: Class<A>): A {
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("no screen started")
        if (intent.component?.className != type.name) throw AssertionError("started ${intent.component}")
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * The address list that [from] has started for a result, once it lists at least [rows] rows: the
     * intent it was started with (to hand its result back) and its screen.
     */
    fun addressList(from: Activity, rows: Int): Pair<Intent, ProductChangeAddressActivity> {
        waitFor("the address list") { shadowOf(from).peekNextStartedActivityForResult() != null }
        val started = shadowOf(from).peekNextStartedActivityForResult().intent
        val addresses = next(from, ProductChangeAddressActivity::class.java)
        val list = addresses.findViewById<RecyclerView>(R.id.addressesRecyclerView)
        waitFor("the addresses") { (list.adapter?.itemCount ?: 0) >= rows }
        return started to addresses
    }

    /**
     * A checkout opened once it shows the address Shoppers.addAddress() saves, and the address list
     * its address card starts (see [addressList]).
     */
    fun checkoutAddressList(rows: Int): Triple<CheckoutActivity, Intent, ProductChangeAddressActivity> {
        val checkout = Robolectric.buildActivity(CheckoutActivity::class.java).setup().get()
        waitFor("the checkout") { checkout.findViewById<TextView>(R.id.addressDetails).text.toString() == "Ερμού 10, 10563" }
        checkout.findViewById<View>(R.id.addressInnerCardView).performClick()
        val (started, addresses) = addressList(checkout, rows)
        return Triple(checkout, started, addresses)
    }

    /** Picks the row of the address list that shows [text], then leaves the list. */
    fun choose(addresses: ProductChangeAddressActivity, text: String) {
        row(addresses.findViewById(R.id.addressesRecyclerView), text).findViewById<View>(R.id.selectableArea).performClick()
        leave(addresses)
    }

    /** Leaves the address list as the back key does, once it has closed. */
    fun leave(addresses: ProductChangeAddressActivity) {
        addresses.onBackPressedDispatcher.onBackPressed()
        waitFor("the address list to close") { addresses.isFinishing }
    }

    /** Lays [list] out, so that its rows exist. */
    fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    /** The row of [list], laid out, that shows a text containing [text]. */
    fun row(list: RecyclerView, text: String): View {
        layOut(list)
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .first { view -> texts(view).any { it.contains(text) } }
    }

    /** A finger's tap on row [position] of [list], for lists that listen to touches rather than clicks. */
    fun tap(list: RecyclerView, position: Int) {
        layOut(list)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /** Every text shown in [view] and below it. */
    fun texts(view: View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
