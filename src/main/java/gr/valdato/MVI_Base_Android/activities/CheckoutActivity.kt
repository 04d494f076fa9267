/*
 * Shows the checkout screen by adding a CheckoutFragment to the container of the activity's layout
 * on first creation only.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import gr.valdato.MVI_Base_Android.fragments.CheckoutFragment
import gr.shopflix.mobileApp.R

class CheckoutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_checkout)

        // On recreation the fragment manager restores the existing CheckoutFragment itself, so
        // adding another one here would put a second copy in the container.
        if (savedInstanceState == null) {
            showCheckoutFragment()
        }
    }

    private fun showCheckoutFragment() {
        supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, CheckoutFragment.newInstance())
                .commit()
    }
}
