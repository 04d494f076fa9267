/*
 * Hosts the cookie consent screens. It shows the trackers management fragment when launched from
 * settings and the main consent fragment otherwise, and a back press on the main fragment becomes
 * a refusal of consent.
 */
package gr.valdato.MVI_Base_Android.cookiesconsent

import android.os.Bundle
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import gr.valdato.MVI_Base_Android.helpers.setStatusBarTransparent
import gr.shopflix.mobileApp.R
import trackers.MainViewFragment
import trackers.ManageTrackersFragment
import java.lang.ref.WeakReference

class CookiesConsentActivity : BaseActivity() {
    private var openFromSettings: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        setContentView(R.layout.tr_cookies_consent_activity)

        // The delegate is set by the manager's init or openSettings; without one the result has no
        // receiver, so the screen closes at once.
        if (CookiesConsentManager.getInstance().delegate == null) {
            onBackPressed()
            return
        }

        openFromSettings = intent.getBooleanExtra("OPEN_FROM_SETTINGS", false)
        setModal(true)
        setPopUp(false)

        if (openFromSettings) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, ManageTrackersFragment.create(openFromSettings))
                .commit()
        } else {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, MainViewFragment.create())
                .commit()
        }
    }

    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        // Backing out while the main fragment is alone saves every category as disabled through
        // acceptConsent(false), which also finishes this activity; any other stack uses normal
        // back navigation.
        if (fragments.count() == 1 && fragments.firstOrNull { it is MainViewFragment } != null) {
            CookiesConsentManager.getInstance().acceptConsent(false, WeakReference(this@CookiesConsentActivity))
        } else {
            super.onBackPressed()
        }
    }

    companion object
}
