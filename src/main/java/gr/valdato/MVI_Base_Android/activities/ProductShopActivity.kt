/*
 * Hosts ProductShopFragment in the activity's fragment container; no intent extras are read here.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import app.ui.binding.ProductShopBinding
import gr.valdato.MVI_Base_Android.fragments.ProductShopFragment
import gr.shopflix.mobileApp.R

class ProductShopActivity : BaseActivity() {
    /**
     * Nullable so that onDestroy can drop the view binding.
     */
    private var binding: ProductShopBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ProductShopBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        val fragment = ProductShopFragment()

        // replace swaps out whatever fragment the container holds, so every onCreate, recreation
        // included, ends with a fresh ProductShopFragment.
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

    companion object
}
