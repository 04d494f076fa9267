/*
 * Builds the profile screen's menu from a fixed list of rows and routes each selection: most open
 * a modal activity, two open web pages from the configuration, and others go through MainActivity,
 * EventBus or a repository. Rows of type NO_TYPE are told apart only by their text resource id.
 * Logging out takes two steps: the LOGOUT row only asks MainActivity to show its loading state,
 * and performLogout does the server call, resets the session and posts SessionChangedEvent and
 * GoHomeEvent. Network callbacks hop to the main thread through MainScope and hide the progress
 * bar first.
 */
package app.fragments2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.events.LogoutStartedEvent
import app.events.SessionChangedEvent
import app.search.ui.ScrollableNavigationFragment
import consent.ConsentPolicy
import delegates.ConsentDelegate
import events.AvatarEditEvent
import events.GoHomeEvent
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.activities.ContactActivity
import gr.valdato.MVI_Base_Android.activities.MainActivity
import gr.valdato.MVI_Base_Android.activities.NotificationsActivity
import gr.valdato.MVI_Base_Android.activities.SimpleWebActivity
import gr.valdato.MVI_Base_Android.activities.TermsActivity
import gr.valdato.MVI_Base_Android.activities.UpdateProfileActivity
import gr.valdato.MVI_Base_Android.activities.WhatsNewActivity
import gr.valdato.MVI_Base_Android.cookiesconsent.CookiesConsentManager
import gr.valdato.MVI_Base_Android.customViews.ProfileListItem
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.helpers.startActivityAsModal
import gr.valdato.MVI_Base_Android.models.MenuData
import gr.valdato.MVI_Base_Android.models.ProfileMenuItem
import gr.valdato.MVI_Base_Android.helpers.Constants
import gr.valdato.kmmsharedmodule.base.communication.apiRequests.KmmApiWebLoginRequest
import gr.valdato.kmmsharedmodule.base.communication.repositories.returns.KmmReturnsRepository
import gr.valdato.kmmsharedmodule.base.communication.repositories.loginRegister.KmmLoginRegisterRepository
import app.core2.AppServices
import android.content.Intent
import android.app.Activity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import gr.valdato.MVI_Base_Android.activities.AppSettingsActivity
import gr.valdato.MVI_Base_Android.activities.FavoritesListActivity
import gr.valdato.MVI_Base_Android.activities.ForgotPasswordActivity
import gr.valdato.MVI_Base_Android.activities.ProductChangeAddressActivity
import gr.valdato.MVI_Base_Android.activities.StoreLocatorActivity
import gr.valdato.MVI_Base_Android.configuration.ConfigurationSingleton
import gr.valdato.MVI_Base_Android.fragments.ProductChangeAddressFragment
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.valdato.MVI_Base_Android.utilities.InAppRatingUtils
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import ui.contract.MenuItemListener
import java.lang.ref.WeakReference

/**
 * The profile tab of a registered user: its menu, and the log-out that MainActivity starts
 * through showProfileLoading.
 */
class ProfileFragment : ScrollableNavigationFragment(), MenuItemListener {

    companion object {
        fun newInstance() = ProfileFragment()
    }

    /**
     * The list order is the on-screen row order; the three NO_TYPE rows are dispatched by their
     * string id, so changing one of those strings needs the same change in onMenuItemSelected.
     */
    private val menuItems = listOf(
        ProfileMenuItem(MenuData.MenuType.PERSONAL_DETAILS, R.string.menu_personal_details),
        ProfileMenuItem(MenuData.MenuType.NO_TYPE, R.string.new_password_creation),
        ProfileMenuItem(MenuData.MenuType.ADDRESS, R.string.addresses),
        ProfileMenuItem(MenuData.MenuType.RETURNS, R.string.menu_returns),
        ProfileMenuItem(MenuData.MenuType.CONTACT, R.string.contact),
        ProfileMenuItem(MenuData.MenuType.HELP_WITH_ONLINE_PURCHASES, R.string.menu_help_with_online_purchases),
        ProfileMenuItem(MenuData.MenuType.FAQ, R.string.menu_faq),
        ProfileMenuItem(MenuData.MenuType.RATE_YOUR_SHOPFLIX_EXPERIENCE, R.string.menu_rate_experience),
        ProfileMenuItem(MenuData.MenuType.ORDER_HISTORY, R.string.order_history_fragment_title),
        ProfileMenuItem(MenuData.MenuType.FAVORITES, R.string.menu_favorites),
        ProfileMenuItem(MenuData.MenuType.NOTIFICATIONS, R.string.notifications),
        ProfileMenuItem(MenuData.MenuType.WHATS_NEW, R.string.profile_whats_new),
        ProfileMenuItem(MenuData.MenuType.COOKIES_CONSENT, R.string.profile_cookies_consent),
        ProfileMenuItem(MenuData.MenuType.NO_TYPE, R.string.shops),
        ProfileMenuItem(MenuData.MenuType.NO_TYPE, R.string.menu_settings),
        ProfileMenuItem(MenuData.MenuType.LOGOUT, R.string.profile_logout, separator = false, enableColor = true),
        ProfileMenuItem(MenuData.MenuType.TERMS, R.string.title_terms_general),
        ProfileMenuItem(MenuData.MenuType.GDPR, R.string.title_terms_gdpr)
    )

    /** The language screen's answer: its LANGUAGE_SELECTION_TAG (true for Greek) becomes the app's language. */
    private val languageSelection = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // A result with no Intent leaves the locale unchanged, while a missing extra defaults to
        // true and selects Greek.
        val isGreek = result.data?.getBooleanExtra("LANGUAGE_SELECTION_TAG", true) ?: return@registerForActivityResult
        // setApplicationLocales applies the chosen locale to the whole app.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.create(if (isGreek) GeneralUtils.getGreekLocale() else Locale.ENGLISH))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        val menuContainer = view.findViewById<LinearLayout>(R.id.menuContainer)
        // The avatar tap only posts AvatarEditEvent; the screen itself does not react to it.
        view.findViewById<View>(R.id.profileAvatar).setOnClickListener { EventBus.getDefault().post(AvatarEditEvent()) }
        // Each row is bound with this fragment as its listener, so row taps arrive in
        // onMenuItemSelected.
        menuItems.forEach { menuItem ->
            menuContainer.addView(ProfileListItem(inflater.context, null).also { it.bind(menuItem, this) })
        }
        return view
    }

    override fun onMenuItemSelected(menuItem: MenuData) {
        when (menuItem.menuType) {
            MenuData.MenuType.PERSONAL_DETAILS -> startActivityAsModal(Intent(requireContext(), UpdateProfileActivity::class.java))
            MenuData.MenuType.WHATS_NEW -> {
                // Posted sticky before the activity starts, so the event stays available to a
                // subscriber that registers later.
                EventBus.getDefault().postSticky(WhatsNewActivity.ClientType.ExistingClient)
                startActivityAsModal(Intent(requireContext(), WhatsNewActivity::class.java))
            }
            MenuData.MenuType.COOKIES_CONSENT ->
                CookiesConsentManager.getInstance().openSettings(WeakReference(requireActivity()), object : ConsentDelegate {
                    override fun onConsentChanged(policy: ConsentPolicy) {}
                })
            // The LOGOUT row does not log out here; it only calls MainActivity, and does nothing
            // if the host is another activity.
            MenuData.MenuType.LOGOUT -> (activity as? MainActivity)?.showProfileLoading()
            MenuData.MenuType.ORDER_HISTORY -> (activity as? MainActivity)?.showOrdersTab()
            MenuData.MenuType.RETURNS -> openReturns()
            MenuData.MenuType.NOTIFICATIONS -> startActivityAsModal(Intent(requireContext(), NotificationsActivity::class.java))
            MenuData.MenuType.CONTACT -> startActivityAsModal(Intent(requireContext(), ContactActivity::class.java))
            MenuData.MenuType.TERMS -> startActivityAsModal(Intent(requireContext(), TermsActivity::class.java))
            // The same screen as TERMS, with SELECTED_TAB set to 1.
            MenuData.MenuType.GDPR -> startActivityAsModal(Intent(requireContext(), TermsActivity::class.java).putExtra("SELECTED_TAB", 1))
            MenuData.MenuType.FAVORITES -> startActivityAsModal(Intent(requireContext(), FavoritesListActivity::class.java))
            MenuData.MenuType.ADDRESS -> startActivityAsModal(Intent(requireContext(), ProductChangeAddressActivity::class.java)
                .putExtra("PARAM_ENTRYPOINT", ProductChangeAddressFragment.EntryPoint.PROFILE))
            // If the configuration or the page URL is missing, nothing opens.
            MenuData.MenuType.FAQ -> openPage(pages()?.faqGr, pages()?.faqEn, R.string.menu_faq)
            MenuData.MenuType.HELP_WITH_ONLINE_PURCHASES ->
                openPage(pages()?.sendingMethodsGr, pages()?.sendingMethodsEn, R.string.menu_help_with_online_purchases)
            // Both review callbacks are empty, so the result of the rating request is ignored.
            MenuData.MenuType.RATE_YOUR_SHOPFLIX_EXPERIENCE -> InAppRatingUtils().requestReview(WeakReference(activity), {}, {})
            // Only the three listed string ids act; any other NO_TYPE row does nothing.
            MenuData.MenuType.NO_TYPE -> when (menuItem.textId) {
                R.string.new_password_creation -> startActivityAsModal(Intent(requireContext(), ForgotPasswordActivity::class.java)
                    .putExtra(ForgotPasswordActivity.CHANGE_PASSWORD, true))
                R.string.shops -> startActivityAsModal(Intent(requireContext(), StoreLocatorActivity::class.java))
                // The language launcher is passed along so the settings screen's result reaches
                // languageSelection.
                R.string.menu_settings -> startActivityAsModal(Intent(requireContext(), AppSettingsActivity::class.java), languageSelection)
            }
            else -> {}
        }
    }

    private fun pages() = ConfigurationSingleton.sharedInstance.configuration?.pageURLs

    /** A page of the configuration in the app's language, in the in-app web screen. */
    private fun openPage(greek: String?, english: String?, title: Int) {
        (if (GeneralUtils.isGreekLocale()) greek else english)?.let {
            SimpleWebActivity.startFromActivity(it, getString(title), requireActivity(), true)
        }
    }

    /** The returns page, opened in the app once the web login has signed the user in there. */
    private fun openReturns() {
        // The progress bar is shown before the request and hidden in both callbacks.
        showProgressBar(true)
        KmmReturnsRepository().postWebLogin(KmmApiWebLoginRequest().apply { redirectUrl = Constants.RETURNS_URL }, { response ->
            MainScope().launch(Dispatchers.Main.immediate) {
                showProgressBar(false)
                // The isAdded check drops the link once the fragment is detached, where
                // requireActivity would throw; a null link also opens nothing.
                response.data?.link?.takeIf { isAdded }?.let { SimpleWebActivity.startFromActivity(it, getString(R.string.menu_returns), requireActivity(), true) }
            }
        }, { error ->
            MainScope().launch(Dispatchers.Main.immediate) {
                showProgressBar(false)
                showAppDialog(error)
            }
        })
    }

    /**
     * Ends the session on the server, then locally: the app goes back to an anonymous session
     * (CommunicationInterface.logoutAndReset) and to the home tab.
     */
    fun performLogout() {
        // Posted before the request, so subscribers hear of the logout whether or not the server
        // call succeeds.
        EventBus.getDefault().post(LogoutStartedEvent())
        KmmLoginRegisterRepository().logout({
            MainScope().launch(Dispatchers.Main.immediate) {
                // The progress bar is hidden here and in the error callback but never shown by
                // this method.
                showProgressBar(false)
                // The local session is reset only on success; on error the session stays as it was
                // and neither event below is posted.
                AppServices.communicationInterface?.logoutAndReset()
                // The session is reset before SessionChangedEvent, so subscribers already see the
                // anonymous session.
                EventBus.getDefault().post(SessionChangedEvent())
                EventBus.getDefault().post(GoHomeEvent())
            }
        }, { error ->
            MainScope().launch(Dispatchers.Main.immediate) {
                showProgressBar(false)
                showAppDialog(error)
            }
        })
    }
}
