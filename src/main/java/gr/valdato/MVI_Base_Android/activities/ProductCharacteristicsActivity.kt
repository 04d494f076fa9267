/*
 * Hosts ProductCharacteristicsFragment in the activity's fragment container; no intent extras are
 * read here.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import app.ui.binding.ActivityProductCharacteristicsBinding
import gr.shopflix.mobileApp.R
import app.fragments.ProductCharacteristicsFragment

class ProductCharacteristicsActivity : BaseActivity() {
    /**
     * Nullable so that onDestroy can drop the view binding.
     */
    private var binding: ActivityProductCharacteristicsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityProductCharacteristicsBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        val fragment = ProductCharacteristicsFragment()

        // replace swaps out whatever fragment the container holds, so every onCreate, recreation
        // included, ends with a fresh ProductCharacteristicsFragment.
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
