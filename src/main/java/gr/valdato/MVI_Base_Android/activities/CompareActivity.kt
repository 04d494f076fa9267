/*
 * Hosts the compare screen by inflating its binding and putting a new CompareFragment into the
 * fragment container. The binding reference is cleared in onDestroy.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import app.ui.binding.CompareBinding
import gr.valdato.MVI_Base_Android.fragments.CompareFragment
import gr.shopflix.mobileApp.R

class CompareActivity : BaseActivity() {
    private var binding: CompareBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CompareBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        val fragment = CompareFragment.newInstance()

        // Replace also runs on recreation, so a restored CompareFragment is swapped for a new
        // instance rather than kept.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }
}
