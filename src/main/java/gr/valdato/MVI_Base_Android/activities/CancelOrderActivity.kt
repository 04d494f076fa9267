/*
 * Shows CancelOrderFragment for an order number and order response passed as a sticky OrderContent
 * event. It finishes at once if either is missing. The event stays in place while the activity
 * lives and is removed only when the activity finishes.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import app.events.OrderContent
import gr.valdato.MVI_Base_Android.fragments.CancelOrderFragment
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetSpecificUserOrderResponse
import gr.shopflix.mobileApp.R
import org.greenrobot.eventbus.EventBus
import app.ui.binding.CancelOrderBinding

class CancelOrderActivity : BaseActivity() {

    private var binding: CancelOrderBinding? = null
    private var orderContent: OrderContent? = null

    /**
     * commitNow applies the replace synchronously, so the fragment exists before onCreate returns.
     */
    fun showOrderDetails(orderId: String, orderResponse: KmmGetSpecificUserOrderResponse) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, CancelOrderFragment.newInstance(orderResponse, orderId))
            .commitNow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = CancelOrderBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // Read without removal, so recreation can rebuild the fragment from the same event.
        orderContent = EventBus.getDefault()?.getStickyEvent(OrderContent::class.java)

        if (orderContent?.orderNumber?.isNotEmpty() == true && orderContent?.orderResponse != null) {
            // A fragment restored on recreation has no order, so it is replaced before its view is made.
            showOrderDetails(orderContent?.orderNumber!!, orderContent?.orderResponse!!)

        } else {
            finish()
        }
    }

    /**
     * Removes the sticky event only on a real finish, because a configuration-change destroy still
     * needs it.
     */
    override fun onDestroy() {
        if (isFinishing) {
            EventBus.getDefault()?.removeStickyEvent(OrderContent::class.java)
        }
        super.onDestroy()
    }
}
