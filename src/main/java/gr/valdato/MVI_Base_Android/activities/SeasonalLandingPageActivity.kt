/*
 * Hosts SeasonalLandingFragment and replaces any fragment already in the container on each
 * onCreate.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import app.ui.binding.SeasonalLandingPageBinding
import gr.shopflix.mobileApp.R
import app.fragments.SeasonalLandingFragment

class SeasonalLandingPageActivity : BaseActivity() {

    /**
     * Nullable so that onDestroy can drop the view binding.
     */
    private var binding: SeasonalLandingPageBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SeasonalLandingPageBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        val fragment = SeasonalLandingFragment()

        // commitAllowingStateLoss commits even after state has been saved, in which case the
        // transaction can be lost if the activity is later restored.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commitAllowingStateLoss()
    }

    override fun onDestroy() {
        // Null-out retained UI references
        binding = null
        super.onDestroy()
    }
}
