package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.fragments.StoreDetailsFragment

/**
 * Hosts StoreDetailsFragment for the seller whose id the product page or the offers screen puts
 * in the STORE_DETAILS_ID_TAG extra.
 */
class StoreDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_details)

        val storeId = intent?.getStringExtra("STORE_DETAILS_ID_TAG") ?: ""
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, StoreDetailsFragment.newInstance(storeId))
            .commit()
    }
}
