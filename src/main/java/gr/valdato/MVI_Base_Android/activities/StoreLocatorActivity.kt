/*
 * Hosts the store locator. It inflates its binding as the content view and places a new
 * StoreLocatorFragment in the fragment container on first creation only.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import app.ui.binding.StoreLocatorBinding
import gr.valdato.MVI_Base_Android.fragments.StoreLocatorFragment
import gr.shopflix.mobileApp.R

/**
 * Hosts StoreLocatorFragment, the stores on a map and by search, opened from the profile tab.
 */
class StoreLocatorActivity : BaseActivity() {

    private var binding: StoreLocatorBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = StoreLocatorBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // On recreation, the fragment manager brings back the fragment it had, so no second one is
        // added.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, StoreLocatorFragment.newInstance())
                .commit()
        }
    }

    override fun onDestroy() {
        // Clears the binding so its views are not held once the activity is gone.
        binding = null
        super.onDestroy()
    }
}
