/*
 * Opens the shipping editor for a checkout model that the caller passed as a sticky
 * CheckoutModelProvider event. The activity closes at once when no model is available.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import events.CheckoutModelProvider
import gr.valdato.MVI_Base_Android.fragments.EditShippingFragment
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutModel
import gr.shopflix.mobileApp.R
import org.greenrobot.eventbus.EventBus

class EditShippingActivity : BaseActivity() {

    private var checkoutModel: KmmCheckoutModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_edit_shipping)

        // Removing the sticky event consumes it. On a recreation the provider is gone unless it
        // was posted again, so the model is null and the activity finishes.
        val provider : CheckoutModelProvider?= EventBus.getDefault().removeStickyEvent(CheckoutModelProvider::class.java)

        checkoutModel = provider?.checkoutModel

        // Without a model there is nothing to edit, so the screen closes instead of showing an
        // empty fragment.
        if (checkoutModel == null) {
            finish()
        } else {
            showShippingFragment()
        }
    }

    /**
     * Uses add, which is only reached with a non-null model passed into the fragment.
     */
    private fun showShippingFragment() {
        checkoutModel?.let {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, EditShippingFragment.newInstance(it))
                .commit()
        }


    }
}
