/*
 * Hosts ProductDescriptionFragment in the activity's fragment container; no intent extras are read
 * here.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import app.ui.binding.ActivityProductDescriptionBinding
import gr.shopflix.mobileApp.R
import app.fragments.ProductDescriptionFragment

class ProductDescriptionActivity : BaseActivity() {
    /**
     * Nullable so that onDestroy can drop the view binding.
     */
    private var binding: ActivityProductDescriptionBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityProductDescriptionBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        val fragment = ProductDescriptionFragment()

        // replace swaps out whatever fragment the container holds, so every onCreate, recreation
        // included, ends with a fresh ProductDescriptionFragment.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    override fun onDestroy() {
        // Null-out retained UI references
        binding = null
        super.onDestroy()
    }
}
