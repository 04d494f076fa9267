/*
 * Shows one web page as a modal screen. The companion's start methods put the URL, an optional
 * title and a navigation-buttons flag into the intent, and onCreate reads them back to build a
 * SimpleWebFragment. The activity also owns an ImagePickerHelper that its fragment reaches through
 * getImagePickerHelper. openUrl can hand the URL to an outside app instead.
 */
package gr.valdato.MVI_Base_Android.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.fragments.SimpleWebFragment
import app.ui.binding.SimpleWebBinding
import gr.valdato.MVI_Base_Android.helpers.ImagePickerHelper
import gr.shopflix.mobileApp.R
import java.lang.ref.WeakReference

/**
 * Hosts SimpleWebFragment for the page in the WEB_LINK extra, with the WEB_TITLE extra as its
 * title, and the image picker its file inputs use.
 */
class SimpleWebActivity : LocaleSafeWebViewActivity() {

    private var binding: SimpleWebBinding? = null
    private var imagePickerHelper: ImagePickerHelper? = null

    /**
     * Returns the helper created in onCreate, or null if called before onCreate.
     */
    fun getImagePickerHelper(): ImagePickerHelper? = imagePickerHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SimpleWebBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // Registered while the activity is created, as result launchers must be.
        imagePickerHelper = ImagePickerHelper(WeakReference(this))
        // After recreation, the fragment manager restores the fragment it already had; replacing
        // it again would build a fresh page over it.
        if (savedInstanceState != null) return

        // A missing NAVIGATION_BUTTONS extra counts as true, so the buttons show unless a caller
        // turns them off; a missing link or title arrives as null.
        val fragment = SimpleWebFragment.newInstance(
            intent.getStringExtra(WEB_LINK),
            intent.getStringExtra(WEB_TITLE),
            intent.getBooleanExtra(NAVIGATION_BUTTONS, true)
        )
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    override fun isModalTransition(): Boolean {
        return true
    }

    override fun onDestroy() {
        // Drops the view binding so the finished activity no longer reaches its views through it.
        binding = null
        super.onDestroy()
    }

    companion object {
        const val WEB_LINK = "WEB_LINK"
        const val WEB_TITLE = "WEB_TITLE"
        const val NAVIGATION_BUTTONS = "NAVIGATION_BUTTONS"

        private fun intentFor(activity: Activity, url: String, title: String?, showNavigationButtons: Boolean) =
            Intent(activity, SimpleWebActivity::class.java)
                .putExtra(WEB_LINK, url)
                .putExtra(WEB_TITLE, title)
                .putExtra(NAVIGATION_BUTTONS, showNavigationButtons)

        fun startFromActivity(url: String, title: String?, activity: Activity, showNavigationButtons: Boolean) {
            activity.startActivity(intentFor(activity, url, title, showNavigationButtons))
        }

        /**
         * This overload goes through startFromFragment, which starts from the fragment's host
         * activity.
         */
        fun startFromActivity(url: String, title: String?, fragment: Fragment, showNavigationButtons: Boolean) {
            startFromFragment(url, title, fragment, showNavigationButtons)
        }

        fun startFromFragment(url: String, title: String?, fragment: Fragment, showNavigationButtons: Boolean) {
            // A fragment not attached to an activity has none, and then nothing is started.
            fragment.activity?.let { startFromActivity(url, title, it, showNavigationButtons) }
        }

        /** Opens url in the app, or in the browser when [external] is set. */
        fun openUrl(url: String, title: String?, fragment: Fragment, showNavigationButtons: Boolean, external: Boolean) {
            if (external) {
                // The URL goes out as an ACTION_VIEW intent for whichever app handles it; title
                // and the navigation flag are unused here.
                fragment.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)))
            } else {
                startFromFragment(url, title, fragment, showNavigationButtons)
            }
        }
    }
}
