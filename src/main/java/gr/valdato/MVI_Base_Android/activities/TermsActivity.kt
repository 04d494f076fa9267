package gr.valdato.MVI_Base_Android.activities

import android.os.Bundle
import android.view.View
import app.fragments.TermsFragment2
import app.ui.binding.TermsBinding
import gr.valdato.MVI_Base_Android.helpers.initBackButton
import gr.valdato.MVI_Base_Android.helpers.initToolbarTitle
import gr.shopflix.mobileApp.R

/**
 * The terms screen the legal links open: general terms and GDPR as two tabs. The SELECTED_TAB
 * extra (0 general, 1 GDPR) picks the tab shown first. It only shows the terms, so the accept
 * button of its layout stays hidden.
 */
class TermsActivity : BaseActivity() {

    private var binding: TermsBinding? = null

    override fun getScreenTag(): String = getString(R.string.title_terms_general)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TermsBinding.inflate(layoutInflater)
        setContentView(binding?.rootView)
        initBackButton()
        initToolbarTitle()
        binding?.buttonContainer?.visibility = View.GONE

        if (savedInstanceState == null) {
            val selectedTab = intent?.getIntExtra("SELECTED_TAB", -1)?.takeIf { it != -1 }
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, TermsFragment2.newInstance(selectedTab))
                .commit()
        }
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }
}
