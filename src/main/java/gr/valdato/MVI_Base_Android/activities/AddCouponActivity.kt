/*
 * Hosts AddCouponFragment, giving it the zip code from the intent extras and a checkout request
 * taken from the sticky EventBus event.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import gr.valdato.MVI_Base_Android.fragments.AddCouponFragment
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiCheckoutRequest
import gr.shopflix.mobileApp.R
import org.greenrobot.eventbus.EventBus
import app.ui.binding.TaxIdBinding

class AddCouponActivity : BaseActivity() {

    private var binding: TaxIdBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = TaxIdBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // On recreation the fragment manager restores the fragment itself. Removing the sticky
        // request here means it is handed to the fragment only once. The zip code and the request
        // may each be null.
        if (savedInstanceState == null) {
            val checkoutRequest = EventBus.getDefault().removeStickyEvent(KmmApiCheckoutRequest::class.java)
            val zipCode = intent?.extras?.getString("ZIP_CODE")

            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, AddCouponFragment.newInstance(zipCode, null, checkoutRequest))
                .commit()
        }

    }

    /**
     * Clears the binding so the destroyed view tree is not kept alive.
     */
    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    companion object

}
