/*
 * Hosts a ProductRatingsFragment for the product SKU passed in the param1 extra, inside the
 * fragment container of the notifications layout.
 */
package gr.valdato.MVI_Base_Android.ratings

import android.os.Bundle

import gr.valdato.MVI_Base_Android.activities.LocaleSafeWebViewActivity
import gr.shopflix.mobileApp.R

class ProductRatingsActivity: LocaleSafeWebViewActivity() {

    //region Fragment Management
    private fun loadRatingsFragment() {
        // Without the param1 extra no fragment is added and the screen stays empty.
        val productSku = intent.getStringExtra("param1") ?: return
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, ProductRatingsFragment.newInstance(productSku))
            .commit()
    }
    //endregion

    //region View Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications)

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            loadRatingsFragment()
        }
    }
    //endregion
}
