package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import app.ui.binding.ActivityProductPicturesBinding
import gr.shopflix.mobileApp.R
import app.fragments.ProductPicturesFragment

/**
 * Hosts ProductPicturesFragment. No intent extras are read; a new fragment is created on the first
 * onCreate, and a recreated activity keeps the one the fragment manager restores.
 */
class ProductPicturesActivity : BaseActivity() {
    private var binding: ActivityProductPicturesBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityProductPicturesBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        if (savedInstanceState != null) return
        // Created with no arguments.
        val fragment = ProductPicturesFragment()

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
