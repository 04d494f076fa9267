/*
 * Hosts CartFragment in the fragment container and adds it only on first creation.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import gr.valdato.MVI_Base_Android.fragments.CartFragment
import gr.shopflix.mobileApp.R
import app.ui.binding.CartBinding

class CartActivity : BaseActivity() {

    private var binding: CartBinding? = null

    private fun showCartFragment() {
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, CartFragment())
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CartBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // After recreation the fragment manager restores the existing CartFragment, so adding
        // another here would stack a duplicate.
        if (savedInstanceState == null) showCartFragment()
    }
}
