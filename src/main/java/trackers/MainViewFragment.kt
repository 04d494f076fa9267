/*
 * Shows a full-screen cookie consent prompt with accept, reject and a link to manage individual
 * trackers. The companion factory marks each instance as a pop-up. onCreateView inflates and binds
 * the layout, then onViewCreated wires the toolbar and buttons through setupViews. Accept and
 * reject both pass the hosting activity to the consent manager, with true or false, and only
 * accept logs an analytics event. The details link navigates to ManageTrackersFragment.
 */
package trackers

import android.app.Activity
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.search.ui.BaseFragment
import app.search.ui.navigateTo
import app.ui.binding.ConsentBinding
import gr.valdato.MVI_Base_Android.cookiesconsent.CookiesConsentManager
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.shopflix.mobileApp.R
import java.lang.ref.WeakReference

class MainViewFragment : BaseFragment()
{
    private var binding: ConsentBinding? = null

    companion object {
        fun create() : MainViewFragment {
            return MainViewFragment().also { it.setPopUp(true) }
        }
    }
    private fun setupViews()
    {
        adjustTransferToolbar()
        binding?.toolbar?.titleView?.text = getString(R.string.tr_main_view_title)
        // The back button gives the same answer as reject: consent false, with no event logged.
        binding?.toolbar?.backButtonContainer?.setOnClickListener {
            dismissCookiesConsent(it)
        }
        binding?.moreInfoButton?.setOnClickListener(this::onManageTrackersClick)
        binding?.acceptButton?.setOnClickListener(this::acceptCookiesConsent)
        binding?.rejectButton?.setOnClickListener(this::rejectCookiesConsent)
        // Assigning replaces all existing paint flags with the underline flag alone.
        binding?.moreInfoButton?.paintFlags = Paint.UNDERLINE_TEXT_FLAG
    }

    private fun dismissCookiesConsent(view: View)
    {
        // The cast requires the fragment to be attached; a null activity makes it throw.
        CookiesConsentManager.getInstance().acceptConsent(false, WeakReference(activity as Activity))
    }

    private fun onManageTrackersClick(view: View)
    {
        openTrackersManager()
    }

    private fun acceptCookiesConsent(view: View)
    {
        CookiesConsentManager.getInstance().acceptConsent(true, WeakReference(activity as Activity))
        FirebaseUtilities.logEvent("accepted_cookies_consent")
    }

    private fun rejectCookiesConsent(view: View)
    {
        CookiesConsentManager.getInstance().acceptConsent(false, WeakReference(activity as Activity))
    }

    fun openTrackersManager() {
        navigateTo(ManageTrackersFragment.create(), "TRManageTrackersFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.tr_fragment_main_view, container, false).also {
            binding = ConsentBinding.bind(it)
        }
    }

    override fun onDestroy() {
        // Every later binding access uses ?., so calls made after this point do nothing.
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun isFullScreen(): Boolean {
        return true
    }
}
