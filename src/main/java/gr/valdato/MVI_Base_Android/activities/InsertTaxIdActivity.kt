/*
 * Hosts InsertTaxIdFragment inside a TaxIdBinding layout, adding it only on a fresh start so a
 * recreated activity keeps the fragment its fragment manager restores.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import app.ui.binding.TaxIdBinding
import gr.shopflix.mobileApp.R
import app.fragments.InsertTaxIdFragment

class InsertTaxIdActivity() : BaseActivity() {

    companion object

    var binding: TaxIdBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TaxIdBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, InsertTaxIdFragment()).commit()

    }

    override fun onDestroy() {
        // Drops the binding reference so the destroyed view tree is not held.
        binding = null
        super.onDestroy()
    }

}
