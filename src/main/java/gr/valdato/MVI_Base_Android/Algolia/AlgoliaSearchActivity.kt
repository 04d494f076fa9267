/*
 * Shows the search screen: it requests the soft keyboard on open and places a single
 * AlgoliaSearchFragment in the container.
 */
package gr.valdato.MVI_Base_Android.Algolia

import android.os.Bundle
import android.view.WindowManager
import app.ui.binding.AlgoliaSearchBinding
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import gr.valdato.MVI_Base_Android.helpers.setStatusBarTransparent
import gr.shopflix.mobileApp.R

class AlgoliaSearchActivity : BaseActivity() {
    private var binding: AlgoliaSearchBinding? = null

    /** Main Activity flow **/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AlgoliaSearchBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // Asks for the keyboard to be shown when this window appears, so typing can start at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        showSearchFragment()
    }

    private fun showSearchFragment() {
        setStatusBarTransparent()
        // Returns when the container already holds a fragment, as after recreation, so the
        // restored one is not duplicated.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) != null) return
        supportFragmentManager.beginTransaction().add(
                R.id.fragment_container,
                AlgoliaSearchFragment.newInstance()
        ).commit()
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }
}
