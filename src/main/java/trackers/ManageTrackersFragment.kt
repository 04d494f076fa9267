/*
 * Lists cookie categories from the consent manager's policy model and lets the user accept all,
 * reject all or save per-category choices. The same model reference is passed to both the
 * CategoryAdapter and saveAndFinish. Tapping a category opens SetCategoryTrackerFragment with this
 * fragment as its listener, and returning from it calls onCategoryUpdated, which redraws the list.
 * Each action button ignores repeat taps for a short time.
 */
package trackers

import adapters.CategoryAdapter
import adapters.CategoryClickListener
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.search.ui.BaseFragment
import app.search.ui.navigateTo
import app.ui.binding.ListActionsBinding
import consent.CookieCategory
import gr.valdato.MVI_Base_Android.cookiesconsent.CookiesConsentManager
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.shopflix.mobileApp.R
import java.lang.ref.WeakReference

class ManageTrackersFragment : BaseFragment(), CategoryClickListener,
    CategoryListener {
    /**
     * Read once when the instance is constructed, so view rebuilds reuse the same model.
     */
    private var consentState = CookiesConsentManager.getInstance().policyModel

    private var adapter: CategoryAdapter? = null
    private var binding: ListActionsBinding? = null

    override fun getHasOptionsMenu(): Boolean {
        return true
    }


    private var openedFromSettings = false

    companion object {
        fun create(openedFromSettings: Boolean = false) : ManageTrackersFragment {
            var f = ManageTrackersFragment()
            f.openedFromSettings = openedFromSettings
            // Only a fragment opened from settings is shown as a pop-up; the default create() is
            // not.
            f.setPopUp(openedFromSettings)
            return f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.tr_fragment_manage_trackers, container, false).also {
            binding = ListActionsBinding.bind(it)
        }
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    private fun setupViews()
    {
        adjustTransferToolbar()
        binding?.toolbar?.titleView?.text = getString(R.string.tr_main_view_title)

        binding?.toolbar?.backButtonContainer?.setOnClickListener(this::onBackClick)
        adapter = CategoryAdapter(context, consentState, this)
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)

        // Each button is disabled for 400 ms after a tap to ignore repeated taps
        binding?.acceptButton?.setOnClickListener { view ->
            if(!view.isEnabled)
                return@setOnClickListener
            // clickable is always true here, because disabled views already returned, so the
            // delayed task always re-enables the view. Example: a tap at 0 ms disables it, a
            // second tap at 200 ms hits the early return, and at 400 ms the button works again.
            var clickable = view.isEnabled
            view.isEnabled = false
            // Handler() uses the current thread's looper, which is the main thread inside a click
            // listener, so the re-enable runs on the UI thread.
            val handler = Handler()
            handler.postDelayed({
                view.isEnabled = clickable
            }, 400)
            CookiesConsentManager.getInstance().acceptConsent(true, WeakReference(activity as Activity))
            FirebaseUtilities.logEvent("profile_trackers_accept")
            FirebaseUtilities.logEvent("accepted_cookies_consent")
        }
        binding?.rejectButton?.setOnClickListener { view ->
            if(!view.isEnabled)
                return@setOnClickListener
            var clickable = view.isEnabled
            view.isEnabled = false
            val handler = Handler()
            handler.postDelayed({
                view.isEnabled = clickable
            }, 400)
            // Reject logs its event before calling the manager, while accept logs two events after
            // it.
            FirebaseUtilities.logEvent("profile_trackers_deny")
            CookiesConsentManager.getInstance().acceptConsent(false, WeakReference(activity as Activity))
        }

        binding?.saveChangesButton?.setOnClickListener {view ->
            if(!view.isEnabled)
                return@setOnClickListener
            var clickable = view.isEnabled
            view.isEnabled = false
            val handler = Handler()
            handler.postDelayed({
                view.isEnabled = clickable
            }, 400)
            // Passes the same consentState object that the adapter was built with.
            CookiesConsentManager.getInstance().saveAndFinish(consentState, WeakReference(activity as Activity))
        }
    }

    private fun onBackClick(view: View)
    {
        onBackPressed2()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onCategoryUpdated(category: CookieCategory)
    {
        // The category is not used to find its row, so every row is rebound.
        adapter?.notifyDataSetChanged()
    }

    override fun onCategoryClicked(category: CookieCategory) {
        // This fragment is the delegate, so leaving the detail screen calls onCategoryUpdated
        // here.
        var setCategoryTrackerFragment = SetCategoryTrackerFragment.create(category, this)
        navigateTo(setCategoryTrackerFragment, "TRSetCategoryTrackerFragment")
    }
}
