/*
 * Hosts five tab fragments in one container and switches between them from a bottom navigation
 * bar, sending guest users to a login screen before the orders or profile tab opens. onCreate
 * recovers fragments by tag or creates them, and initFragments adds them once. After that,
 * changeFragment only hides and shows them, and it updates focusFragment and selectedItemId, which
 * badges, back handling and event routing all read. EventBus events from elsewhere become tab
 * switches, modal activities or search requests. Search events go to the focused home or search
 * tab, or are posted sticky for a pop-up results screen. TabNotificationsViewModel pushes cart and
 * order counts back through updateNotificationsState as badges, and setPercentage slides the bar
 * using Normalizers measured after the first layout.
 */
package gr.valdato.MVI_Base_Android.activities

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import gr.valdato.MVI_Base_Android.Algolia.AlgoliaResultsActivity
import gr.valdato.MVI_Base_Android.Algolia.AlgoliaSearchActivity
import gr.valdato.MVI_Base_Android.enums.AlgoliaIndexEnum
import gr.valdato.MVI_Base_Android.helpers.ImagePickerHelper
import gr.valdato.MVI_Base_Android.helpers.setStatusBarTransparent
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.helpers.startActivityAsModal
import gr.valdato.MVI_Base_Android.helpers.startActivityAsPopUp
import gr.valdato.MVI_Base_Android.helpers.setNavigationUserAvatar
import gr.valdato.MVI_Base_Android.models.base.AlertActionsModel
import gr.valdato.MVI_Base_Android.models.base.AlertStringsModel
import gr.valdato.MVI_Base_Android.singletons.UserSingleton
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.valdato.MVI_Base_Android.utilities.InAppRatingUtils
import gr.valdato.MVI_Base_Android.utilities.Normalizer
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory
import gr.valdato.kmmsharedmodule.base.logic.deepLinksManagement.DeepLinkManager
import gr.valdato.kmmsharedmodule.base.logic.notifications.ITabNotificationsViewModel
import gr.valdato.kmmsharedmodule.base.logic.notifications.TabNotificationsState
import gr.valdato.kmmsharedmodule.base.logic.notifications.TabNotificationsViewModel
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import gr.shopflix.mobileApp.R
import events.AvatarEditEvent
import events.CategorySelectedEvent
import events.DeepLinkEvent
import events.ForgotPasswordDataEvent
import events.GoHomeEvent
import events.LoginRequiredEvent
import events.LoginSuccessEvent
import events.OpenCartEvent
import events.OpenWebEvent
import events.ProductEvent
import events.ProductSelectedEvent
import events.ProductsLoadedEvent
import events.ProfileUpdatedEvent
import events.VirtualCategoryEvent
import events.SearchTabEvent
import events.StickyEvent
import events.ToggleEvent
import app.fragments2.BasketFragment
import app.fragments2.HomeFragment
import app.fragments2.OrdersFragment
import app.fragments2.ProfileFragment
import app.fragments2.SearchFragment
import app.search.CategoryItem
import app.search.SearchRequest2
import app.search.ui.ScrollableNavigationFragment
import app.search.ui.SearchContainerFragment
import app.ui.binding.MainActivityBinding
import deeplink.DeepLinkHandlerProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.contract.ProgressView
import java.lang.ref.WeakReference
import utils.DimensionUtils
import logging.Logger2

class MainActivity: BaseActivity(), ITabNotificationsViewModel, ProgressView {

    companion object

    /**
     * Set in onCreate and cleared in onDestroy, so every use goes through ?. and calls outside
     * that span do nothing. The getter's JVM name is set to currentBinding, apart from the public
     * getBinding() below.
     */
    @get:JvmName("currentBinding")
    private var binding: MainActivityBinding? = null
    /**
     * The lateinit fragment fields are assigned in onCreate, recovered by tag after recreation or
     * newly created. Reading any of them earlier throws.
     */
    private lateinit var homeFragment: HomeFragment
    private lateinit var searchFragment: SearchFragment
    private lateinit var ordersFragment: OrdersFragment
    private lateinit var basketFragment: BasketFragment
    private lateinit var profileFragment: ProfileFragment
    /**
     * The tab currently shown. initFragments first sets it to homeFragment, and changeFragment and
     * selectFragment move it. getCurrentSearchable, onBackPressed and showProfileLoading act on
     * whatever it holds.
     */
    private lateinit var focusFragment: ScrollableNavigationFragment

    /**
     * When true, the next bar selection that reaches the end of navigationListener checks the item
     * but skips changeFragment. It is set by callers that switch the fragment themselves:
     * scheduleSearchTab and the CategorySelectedEvent handler.
     */
    private var suppressNavigation = false
    /**
     * The tab a guest tried to open, kept from requireLogin until loginLauncher's result arrives.
     */
    private var pendingItemId: Int? = null
    private var pendingFragment: ScrollableNavigationFragment? = null

    private var imagePickerHelper: ImagePickerHelper? = null

    /**
     * Becomes true once a StickyEvent arrives while one is stored sticky on the default EventBus.
     */
    private var hasStickyEvent = false
    /**
     * When true, the next committed changeFragment does not call scrollToTop. It is cleared after
     * that commit.
     */
    private var skipFocusCallback = false

    // ----------------------------------------------------------------
    // Nav bar translation
    // ----------------------------------------------------------------

    private var lastSlidePercentage: Float = 0f
    /**
     * The bar's height in pixels, read after layout by computeNormalizers. Until then it is 0, and
     * getHideDistance gives minus 32 dp.
     */
    private var measuredNavHeight: Int = 0

    /**
     * Null until computeNormalizers runs. setPercentage returns early while slideNormalizer is
     * null.
     */
    private var slideNormalizer: Normalizer? = null
    private var heightNormalizer: Normalizer? = null
    /**
     * Unlike the other two, this one does not depend on measured sizes, so it exists from
     * construction.
     */
    private var fadeNormalizer: Normalizer? = Normalizer(1f, 0f, 2f, 0f)

    /**
     * Holds this activity weakly as its ITabNotificationsViewModel, and reports cart and order
     * states through updateNotificationsState. It is created with the activity and started by
     * init() in onCreate.
     */
    private var tabNotificationsViewModel: TabNotificationsViewModel? =
        TabNotificationsViewModel(WeakReference(this))

    /**
     * Bar item id of the tab last committed by changeFragment. The badge methods draw nothing on
     * this item, and selectFragment checks it on the bar.
     */
    private var selectedItemId = R.id.navigation_home

    /**
     * Adds only the fragments the FragmentManager does not already hold, under the tags onCreate
     * looks up, so restored fragments are not added twice. commitNow attaches them before
     * changeFragment runs its own hide/show transaction.
     */
    private fun initFragments() {

        val ft = supportFragmentManager.beginTransaction()
        if (!profileFragment.isAdded) ft.add(R.id.containerView, profileFragment, "profile")

        if (!ordersFragment.isAdded) ft.add(R.id.containerView, ordersFragment, "orders")
        if (!homeFragment.isAdded) ft.add(R.id.containerView, homeFragment, "home")
        if (!searchFragment.isAdded) ft.add(R.id.containerView, searchFragment, "search")
        if (!basketFragment.isAdded) ft.add(R.id.containerView, basketFragment, "basket")

        ft.show(homeFragment)
        ft.commitNow()

        // Focus is set before changeFragment, so changeFragment sees home as the same tab and
        // calls scrollToTop on it.
        focusFragment = homeFragment

        changeFragment(homeFragment, R.id.navigation_home)

        // The bar has no measured height yet during onCreate, so the normalizers are computed
        // after layout.
        postComputeNormalizers()
    }


    /**
     * Returns null before onCreate and after onDestroy.
     */
    fun getBinding(): MainActivityBinding? {
        return binding
    }

    /**
     * Only the home or search tab can take search events, and only while isBackEnabled() is true
     * on it. Every other case returns null, which sends dispatchEvent down the pop-up path.
     * Example: home focused with isBackEnabled false gives null, and results open in
     * AlgoliaResultsActivity.
     */
    fun getCurrentSearchable(): SearchContainerFragment? {
        val currentSearchContainer =
            if ((focusFragment as? HomeFragment)?.isBackEnabled() == true)
                homeFragment
            else if ((focusFragment as? SearchFragment)?.isBackEnabled() == true)
                searchFragment
            else null

        return currentSearchContainer
    }

    /**
     * Goes through selectFragment, so a guest sees the login screen first.
     */
    fun showOrdersTab() {
        selectFragment(ordersFragment, R.id.navigation_orders)
    }

    // ----------------------------------------------------------------
    // Search tab
    // ----------------------------------------------------------------

    fun scheduleSearchTab() {
        // The bar selection that selectFragment triggers then skips a second changeFragment.
        suppressNavigation = true
        // If the bar is slid, dismiss runs it back to 0 with a 250 ms start delay plus a 250 ms
        // duration. That adds up to the 500 ms the tab switch waits below.
        if (lastSlidePercentage != 0f) dismiss()
        Handler(Looper.getMainLooper()).postDelayed({ showSearchFragment() }, 500)
    }

    private fun showSearchFragment() {
        selectFragment(searchFragment, R.id.navigation_products)
        // Clears the search tab's child stack so it opens at its root.
        searchFragment.popAllFragments()
    }

    // ----------------------------------------------------------------
    // Algolia search launcher
    // ----------------------------------------------------------------

    private val searchLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Missing extras become empty strings.
                val query = result.data?.getStringExtra("STRING_QUERY") ?: ""
                val categoryId = result.data?.getStringExtra("CATEGORY_ID") ?: ""
                val categoryName = result.data?.getStringExtra("CATEGORY_NAME") ?: ""
                // Three-way flag: an absent extra gives null, which is distinct from an explicit
                // false.
                val singleCategory: Boolean? =
                    if (result.data?.hasExtra("SINGLE_CATEGORY") == true)
                        result.data?.getBooleanExtra("SINGLE_CATEGORY", false)
                    else null
                // Example: SINGLE_CATEGORY true with CATEGORY_ID "12" dispatches a CategoryItem
                // for id 12. False searches the query with the category preselected. A missing
                // flag searches the query alone, with no category name. Both searches use the Main
                // index.
                when (singleCategory) {
                    true -> {
                        dispatchEvent(CategoryItem(KmmCategory().apply {
                            name = categoryName
                            // toIntOrNull gives a null id for an empty or non-numeric CATEGORY_ID.
                            id = categoryId.toIntOrNull()
                        }))
                    }
                    false -> {
                        dispatchEvent(
                            SearchRequest2(
                                query = query,
                                preSelectedCategoryId = categoryId,
                                preSelectedCategoryName = categoryName,
                                indexType = AlgoliaIndexEnum.Main
                            )
                        )
                    }
                    null -> {
                        dispatchEvent(
                            SearchRequest2(
                                query = query,
                                preSelectedCategoryName = null,
                                indexType = AlgoliaIndexEnum.Main
                            )
                        )
                    }
                }
            }
        }

    /**
     * The chosen query or category comes back through searchLauncher.
     */
    fun openAlgoliaSearch() {
        startActivityAsModal(
            Intent(this, AlgoliaSearchActivity::class.java), searchLauncher
        )
    }

    // ----------------------------------------------------------------
    // Basket / orders quantity
    // ----------------------------------------------------------------

    @JvmName("setBasketQuantity")
    fun setBasketQuantity(q: Int) {
        // Zero and negative counts both remove the badge; only positive ones draw it.
        if (q > 0)
            setBasketBadge(true, q)
        else
            setBasketBadge(false, q)
    }

    /**
     * Same rule as the basket: q <= 0 removes the orders badge.
     */
    @JvmName("setOrdersQuantity")
    fun setOrdersQuantity(q: Int) {
        if (q > 0)
            setOrdersBadge(true, q)
        else
            setOrdersBadge(false, q)
    }

    /**
     * q is only used when enabled is true.
     */
    fun setBasketBadge(enabled: Boolean, q: Int) {
        if (enabled)
            showBasketBadge(binding?.navView, R.id.navigation_basket, q)
        else
            removeBadge(binding?.navView, R.id.navigation_basket)
    }

    fun setOrdersBadge(enabled: Boolean, q: Int) {
        if (enabled)
            showOrdersBadge(binding?.navView, R.id.navigation_orders, q)
        else
            removeBadge(binding?.navView, R.id.navigation_orders)
    }

    // ----------------------------------------------------------------
    // Event dispatch
    // ----------------------------------------------------------------

    fun dispatchEvent(`object`: Any?) {

        val currentSearchable = getCurrentSearchable()

        // With no searchable tab in focus, the event is left sticky on EventBus for
        // AlgoliaResultsActivity, which opens as a pop-up. ProductsLoadedEvent is re-posted as the
        // VirtualCategoryEvent that screen reads, so this subscriber never receives its own post back.
        if (currentSearchable == null) {
            // Any object other than ProductsLoadedEvent is posted sticky unchanged. EventBus keeps
            // only the latest sticky event per class, so a newer one replaces an older one.
            if (`object` is ProductsLoadedEvent) {
                val query = `object`.searchRequest
                EventBus.getDefault().postSticky(VirtualCategoryEvent(query, `object`.source))
            } else
                EventBus.getDefault().postSticky(`object`)
            startActivityAsPopUp(Intent(this, AlgoliaResultsActivity::class.java))
        } else if (`object` is ProductsLoadedEvent && `object`.isFromDeepLink == true) {
            // A deep-link result opens the pop-up even while a searchable tab is focused. A null
            // isFromDeepLink counts as false and goes to the focused tab's handleEvent.
            val query = `object`.searchRequest
            EventBus.getDefault().postSticky(VirtualCategoryEvent(query, `object`.source))
            startActivityAsPopUp(Intent(this, AlgoliaResultsActivity::class.java))
        } else
            currentSearchable.handleEvent(`object`)
    }

    /**
     * Uses EventBus's default POSTING mode, so it runs on the thread that posted the event.
     */
    @Subscribe
    fun onEvent(event: ProductsLoadedEvent?) {
        print(event ?: "")
        dispatchEvent(event)
    }

    // ----------------------------------------------------------------
    // Notifications
    // ----------------------------------------------------------------

    fun refreshNotifications() {
        // The view model reports the new counts back through updateNotificationsState.
        tabNotificationsViewModel?.refresh()
    }

    fun removeBadge(bottomNavigationView: BottomNavigationView?, itemId: Int) {
        // Views are left alone once the activity is finishing. A null bar or an unknown item id
        // leaves nothing to remove.
        if (isFinishing) return
        val itemView: ViewGroup? = bottomNavigationView?.findViewById(itemId)
        // The badge layout is added as an extra child after the item's own content (one child in
        // the Material library the app is built with), so only index 1 is ever removed. This keeps
        // at most one badge per item.
        if (itemView?.childCount == 2)
            itemView?.removeViewAt(1)
    }

    /**
     * Draws nothing on the selected tab, because changeFragment clears that tab's badge when the
     * tab is chosen. Any older badge is removed first, so a new count replaces the old one instead
     * of stacking.
     */
    fun showBasketBadge(bottomNavigationView: BottomNavigationView?, itemId: Int, badge: Int) {

        if (isFinishing) return

        if (selectedItemId == itemId) return

        removeBadge(bottomNavigationView, itemId)

        val itemView: ViewGroup? = bottomNavigationView?.findViewById(itemId)
        val layoutInflater = LayoutInflater.from(this)
        val badgeLayout: View? = layoutInflater
            .inflate(R.layout.mh_notification_badge, bottomNavigationView, false)

        val textNotification = badgeLayout?.findViewById<TextView>(R.id.notification_text_cart)

        // A count of zero or less still adds the layout, with its text hidden. setBasketBadge only
        // calls here with positive counts.
        if (badge > 0) {
            textNotification?.apply {
                visibility = View.VISIBLE
                text = badge.toString()
            }
        } else
            textNotification?.visibility = View.GONE

        // Adding the layout makes the item's child count 2, the case removeBadge looks for.
        itemView?.addView(badgeLayout)
    }

    /**
     * Same steps as showBasketBadge, but with the order badge layout. Both layouts share the
     * notification_text_cart text id, and the text is always visible here.
     */
    fun showOrdersBadge(bottomNavigationView: BottomNavigationView?, itemId: Int, badge: Int) {

        if (isFinishing) return

        if (selectedItemId == itemId) return

        removeBadge(bottomNavigationView, itemId)

        val itemView: ViewGroup? = bottomNavigationView?.findViewById(itemId)
        val layoutInflater = LayoutInflater.from(this)
        val badgeLayout: View? =
            layoutInflater
                .inflate(R.layout.mh_order_notification_badge, bottomNavigationView, false)

        val textNotification = badgeLayout?.findViewById<TextView>(R.id.notification_text_cart)
        textNotification?.visibility = View.VISIBLE
        // The count of orders the user hasn't seen, as the home banner shows it.
        textNotification?.text = badge.toString()

        itemView?.addView(badgeLayout)
    }

    /**
     * The return value tells BottomNavigationView whether to mark the item selected. Returning
     * false for basket, and for guests on orders or profile, leaves the previous item checked. An
     * unknown item id falls through to homeFragment.
     */
    private val navigationListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->

            var fragment: ScrollableNavigationFragment = homeFragment

            // tab: home
            if (item.itemId == R.id.navigation_home) {
                fragment = homeFragment
            }
            // tab: orders
            else if (item.itemId == R.id.navigation_orders) {
                FirebaseUtilities.logEvent("home_orders_selected")
                // The tab opens from loginLauncher only if login returns RESULT_OK.
                if (KmmSession.isGuestUser()) {
                    requireLogin(item.itemId, ordersFragment)
                    // delegate fragment selection after login succeeds
                    return@OnNavigationItemSelectedListener false
                }
                // Orders are loaded before the tab is shown.
                ordersFragment.loadInitialOrders()
                fragment = ordersFragment
            }
            // tab: Products
            else if (item.itemId == R.id.navigation_products) {
                fragment = searchFragment
                FirebaseUtilities.logEvent("home_products_selected")
            }
            // tab: basket -> opens cart activity as modal
            else if (item.itemId == R.id.navigation_basket) {
                FirebaseUtilities.logEvent("home_cart_selected")
                // Basket never becomes the shown fragment; the cart opens as its own activity.
                startActivityAsModal(Intent(this, CartActivity::class.java))
                return@OnNavigationItemSelectedListener false
            }
            // tab: profile
            else if (item.itemId == R.id.navigation_profile) {
                FirebaseUtilities.logEvent("home_profile_selected")
                if (KmmSession.isGuestUser()) {
                    requireLogin(item.itemId, profileFragment)
                    return@OnNavigationItemSelectedListener false
                }
                fragment = profileFragment
            }

            if (!suppressNavigation)
                changeFragment(fragment, item.itemId)

            // Cleared after every selection that gets this far, so the suppression lasts for one
            // selection. The guest and basket branches return early and leave the flag as it was.
            suppressNavigation = false
            true
        }

    // ----------------------------------------------------------------
    // Fragment management
    // ----------------------------------------------------------------

    fun selectFragment(fragment: ScrollableNavigationFragment, itemId: Int) {
        // If not logged in and trying profile or orders, show login first and delegate selection
        if (fragment == profileFragment || fragment == ordersFragment) {
            if (KmmSession.isGuestUser()) {
                requireLogin(itemId, fragment)
                return
            }
        }
        // Focus moves before changeFragment, so changeFragment always sees the same tab and calls
        // scrollToTop unless skipFocusCallback is set. Example: from home, selecting orders sets
        // focus to orders, isSameTab becomes true, and the orders tab scrolls to top.
        focusFragment = fragment

        changeFragment(fragment, itemId)

        // Checks the matching bar item so the bar agrees with the shown tab. The listener this can
        // trigger skips changeFragment while suppressNavigation is set.
        binding?.navView?.setSelectedItemId(selectedItemId)
    }

    /**
     * Passed to the password dialog as its first action.
     */
    fun resetDeepLink2() {
        DeepLinkManager.sharedInstance.resetDeepLink()
    }

    /**
     * Second action of the password dialog: shows progress on the focused tab and logs out through
     * the profile fragment.
     */
    fun showProfileLoading() {
        focusFragment.showProgressBar(true)
        profileFragment.performLogout()
    }

    /**
     * Hides all five fragments and shows the target in one transaction. Once FragmentManager state
     * is saved, a commit would throw IllegalStateException. In that case only focusFragment
     * changes, and the commit, selectedItemId, badge removal and callbacks are skipped.
     */
    fun changeFragment(navigationFragment: ScrollableNavigationFragment, itemId: Int) {
        if (isFinishing) {
            Logger2.logger.log("changeFragment, isFinishing")
            return
        }

        val ft = supportFragmentManager.beginTransaction()
        ft.hide(homeFragment)
        ft.hide(ordersFragment)
        ft.hide(profileFragment)
        ft.hide(searchFragment)
        ft.hide(basketFragment)
        // Compared before focusFragment changes, so it is true when the tab already focused is
        // selected again.
        val isSameTab = focusFragment == navigationFragment
        focusFragment = navigationFragment
        ft.show(navigationFragment)
        if (navigationFragment == ordersFragment)
            FirebaseUtilities.logEvent("home_current_orders_view")
        if (!supportFragmentManager.isStateSaved) {
            ft.commit()
            selectedItemId = itemId
            // The opened tab loses its badge, and the badge methods do not redraw it while it
            // stays selected.
            removeBadge(binding?.navView, itemId)
            focusFragment.onNavigationReady()

            if (isSameTab && !skipFocusCallback)
                focusFragment.scrollToTop()

            skipFocusCallback = false
        }
    }

    /**
     * Walks the view tree depth first and sets roboto_bold on every TextView. The font is loaded
     * through this activity, not the context argument. An exception is logged and stops only the
     * subtree where it occurs.
     */
    fun applyRobotoBold(context: Context, view: View) {
        try {
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    applyRobotoBold(context, view.getChildAt(i))
                }
            } else if (view is TextView) {
                view.typeface = ResourcesCompat.getFont(this, R.font.roboto_bold)
            }
        } catch (e: Exception) {
            Logger2.logger.logError(e)
        }
    }

    private fun setupNavigation() {

        val navigation = findViewById<View>(R.id.navView) as BottomNavigationView

        // ColorStateList takes the first matching row: colorPrimary for the selected item,
        // unselected_section for the rest.
        val textColorStates = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(-android.R.attr.state_selected)
        )

        val textColors = intArrayOf(
            GeneralUtils.getProperColor(R.color.colorPrimary),
            GeneralUtils.getProperColor(R.color.unselected_section)
        )

        val colorStateList = ColorStateList(textColorStates, textColors)

        binding?.navView?.itemIconTintList = colorStateList

        val context: Context = applicationContext

        applyRobotoBold(context, navigation)

        // null starts the avatar search from the navigation bar.
        updateProfileAvatar(null)
    }

    // ----------------------------------------------------------------
    // Profile avatar
    // ----------------------------------------------------------------

    fun updateProfileAvatar(view2: View?) {

        // Recursively searches the bar, or the given view, for the ViewGroup with id
        // navigation_profile. setNavigationAvatar is applied there, and the walk still continues
        // into that group's children. An exception is logged and ends only that branch.
        val layoutView =
            if (view2 == null)
                findViewById<View>(R.id.navView) as BottomNavigationView
            else
                view2

        try {

            if (layoutView is ViewGroup) {

                if (layoutView.id == R.id.navigation_profile)
                    setNavigationAvatar(layoutView)
                for (i in 0 until layoutView.childCount) {
                    val view = layoutView.getChildAt(i)
                    updateProfileAvatar(view)
                }
            }
        } catch (e: Exception) {
            Logger2.logger.logError(e)
        }
    }

    fun setNavigationAvatar(layoutView2: View) {

        Logger2.logger.log(
            "setProfileImageOnNavBar ViewGroup ${
                resources.getResourceEntryName(
                    layoutView2.id
                )
            }"
        )

        try {
            // Walks the profile item's subtree and calls setNavigationUserAvatar on each ImageView
            // found.
            if (layoutView2 is ViewGroup) {
                for (i in 0 until layoutView2.childCount) {
                    val viewChild = layoutView2.getChildAt(i)
                    setNavigationAvatar(viewChild)
                }
            } else if (layoutView2 is ImageView) {
                Logger2.logger.log(
                    "setProfileImageOnNavBar ${
                        resources.getResourceEntryName(
                            layoutView2.id
                        )
                    }"
                )
                layoutView2.setNavigationUserAvatar()
            }
        } catch (e: Exception) {
            Logger2.logger.logError(e)
        }
    }

    // ----------------------------------------------------------------
    // Login
    // ----------------------------------------------------------------

    fun requireLogin(itemId: Int?, fragment: ScrollableNavigationFragment) {
        // Kept until loginLauncher's callback, which reads and then clears them.
        pendingItemId = itemId
        pendingFragment = fragment
        EventBus.getDefault().post(LoginRequiredEvent())

        startActivityAsModal(Intent(this, LoginSelectionImplActivity::class.java), loginLauncher)
    }

    /**
     * Registered as a property, like searchLauncher. On RESULT_OK the remembered tab opens through
     * selectFragment, which checks guest status again. Any other result leaves the current tab
     * shown.
     */
    private val loginLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (pendingItemId != null) {
                    pendingFragment?.let { frag ->
                        if (frag == ordersFragment)
                            // Orders are loaded before the tab is selected, as the bar listener
                            // does.
                            ordersFragment.loadInitialOrders()
                        selectFragment(frag, pendingItemId!!)
                    }
                }
            }
            // Cleared for every result, so a cancelled login forgets the tab.
            pendingItemId = null
            pendingFragment = null
        }

    // ----------------------------------------------------------------
    // Activity lifecycle
    // ----------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainActivityBinding
            .inflate(layoutInflater)
            .also {
                binding = it
                setContentView(it.root)
            }

        setStatusBarTransparent()

        WindowInsetsControllerCompat(window, window.decorView)
            .setAppearanceLightStatusBars(true)

        // The registration lasts until onDestroy, so events also reach this activity while it is
        // stopped.
        EventBus.getDefault().register(this)

        // After recreation, FragmentManager restores fragments under the tags initFragments used.
        // Reusing them keeps one instance of each tab.
        homeFragment = supportFragmentManager.findFragmentByTag("home") as? HomeFragment
            ?: HomeFragment.newInstance()
        searchFragment = supportFragmentManager.findFragmentByTag("search") as? SearchFragment
            ?: SearchFragment.newInstance()
        ordersFragment = supportFragmentManager.findFragmentByTag("orders") as? OrdersFragment
            ?: OrdersFragment.newInstance()
        basketFragment = supportFragmentManager.findFragmentByTag("basket") as? BasketFragment
            ?: BasketFragment.newInstance()
        profileFragment = supportFragmentManager.findFragmentByTag("profile") as? ProfileFragment
            ?: ProfileFragment.newInstance()

        binding?.navView?.setOnNavigationItemSelectedListener(navigationListener)

        imagePickerHelper = ImagePickerHelper(WeakReference(this))

        // Needs the fragment fields assigned above.
        initFragments()

        setupNavigation()

        tabNotificationsViewModel?.init()

        // Opened from a tapped push notification: the notification history opens over the tabs.
        if (intent.getBooleanExtra("OPEN_NOTIFICATIONS", false))
            startActivityAsModal(Intent(this, NotificationsActivity::class.java))
    }

    override fun onBackPressed() {
        Logger2.logger.log("onBackPressed")

        // Back first pops the focused tab's child stack, then returns to home from any other tab.
        // Only on home with an empty stack does it leave the activity.
        if (focusFragment.childFragmentManager.backStackEntryCount >= 1) {
            focusFragment.childFragmentManager.popBackStack()
        } else if (focusFragment !is HomeFragment) {
            selectFragment(homeFragment, R.id.navigation_home)
        } else super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent) {
        // super.onNewIntent runs only for intents without extras. Intents with extras are handled
        // only by the flag checks below.
        if (intent.extras == null) {
            Logger2.logger.log("onNewIntent: super")
            super.onNewIntent(intent)
        }

        Logger2.logger.log("onNewIntent: $intent with activity: $this")

        // ---- INTENT FLAGS ------------------------------
        // SHOULD_REFRESH resets the search stacks, returns
        // to the home tab and refreshes the notifications.
        // ------------------------------------------------

        if (intent.getBooleanExtra("SHOULD_REFRESH", false)) {
            // Both search stacks are emptied before home is selected.
            homeFragment.popAllFragments()
            searchFragment.popAllFragments()
            selectFragment(homeFragment, R.id.navigation_home)
            refreshNotifications()
        }

        // ---- INTENT FLAGS ------------------------------
        // SHOULD_RATE invokes in app rating framework
        // ------------------------------------------------

        if (intent.getBooleanExtra("SHOULD_RATE", false))
            // Both callbacks are empty, so nothing is done with the outcome of the review request.
            InAppRatingUtils()
                .requestReview(WeakReference(this),
                    successCallback = { },
                    failureCallback = { })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to each fragment the FragmentManager holds, hidden tabs included.
        for (fragment in supportFragmentManager.fragments)
            fragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStart() {
        super.onStart()
        // On every start, the pending deep link is handled 500 ms later on this thread's looper,
        // the main one in onStart.
        Handler().postDelayed({ dispatchPendingEvent() }, 500)
    }

    private fun dispatchPendingEvent() {
        doNothing()
        // With no handler set, nothing happens.
        DeepLinkHandlerProvider.handler?.handle()
    }

    fun doNothing() {}

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        // Cleared before super, so later callbacks find null and skip their view work.
        binding = null
        super.onDestroy()
    }

    // ----------------------------------------------------------------
    // Image picker
    // ----------------------------------------------------------------

    fun showImagePicker() {
        imagePickerHelper?.showImagePickerOptions()
    }

    /**
     * Both normalizers depend on the bar's measured height, so this runs only from the post in
     * postComputeNormalizers. The height passed in is a fixed 32 dp in pixels.
     */
    private fun computeNormalizers(height: Int) {
        measuredNavHeight = binding?.navView?.measuredHeight ?: 0
        slideNormalizer = Normalizer(1f, 0f, measuredNavHeight.toFloat(), 0f)
        heightNormalizer = Normalizer(2f, 0f, height.toFloat(), measuredNavHeight.toFloat())
    }

    override fun getHideDistance(): Int {
        // Example: a bar measured at 168 px on a screen with density 3 gives 168 − 96 = 72 px.
        return measuredNavHeight - DimensionUtils.dpToPx(32f).toInt()
    }

    private fun postComputeNormalizers() {
        val dummyHeight = DimensionUtils.dpToPx(32f).toInt()
        // post runs after the bar is attached and laid out, when measuredHeight is known.
        binding?.navView?.post { computeNormalizers(dummyHeight) }
    }

    override fun updateNotificationsState(
        tabNotificationsState2: TabNotificationsState
    ) {
        // The view model may call from any thread. Main.immediate applies the state on the main
        // thread, without re-dispatching when already there.
        MainScope().launch(Dispatchers.Main.immediate) {
            when (tabNotificationsState2) {
                is TabNotificationsState.UpdateCartNotificationsState ->
                {
                    setBasketQuantity(tabNotificationsState2.count)
                }
                is TabNotificationsState.EmptyCartNotificationsState ->
                {
                    setBasketQuantity(0)
                }
                is TabNotificationsState.UpdateOrderNotificationsState -> {

                    setOrdersQuantity(tabNotificationsState2.count)
                    // resetInitialFlag is called for both order states, whether the count is
                    // positive or empty.
                    ordersFragment.resetInitialFlag()
                    homeFragment.updateOrdersBanner(tabNotificationsState2.count)
                }
                is TabNotificationsState.EmptyOrderNotificationsState -> {
                    setOrdersQuantity(0)
                    ordersFragment.resetInitialFlag()
                    homeFragment.clearSeasonalOffer()
                }
                else -> { /* Loading, initial states */
                }
            }
        }
    }

    /**
     * Does nothing until computeNormalizers has run. The shadow is at alpha 0.5 only when the
     * input is exactly 0. The inverted value 1 − input passes through fadeNormalizer and then
     * heightNormalizer to size dummyView. The raw input passes through slideNormalizer to
     * translate navView. Example: input 0 gives percentage2 = 1 and a visible shadow.
     */
    override fun setPercentage(inputPercentage: Float) {

        if (slideNormalizer == null) return

        val percentage2: Float = run {
            binding?.mainBottomShadow?.alpha = if (inputPercentage == 0f) 0.50f else 0f
            1 - inputPercentage
        }

        fadeNormalizer?.let { normalizer ->
            val dummyHeight = normalizer.normalizeAsFloat(percentage2).toInt()

            run {
                val dummyParams = binding?.dummyView?.layoutParams
                // If heightNormalizer is null, the height becomes 0.
                dummyParams?.height = heightNormalizer?.normalizeAsFloat(dummyHeight.toFloat())?.toInt() ?: 0
                binding?.dummyView?.layoutParams = dummyParams
                binding?.dummyView?.requestLayout()
            }
        }

        // Non-null here because of the check at the top.
        binding?.navView?.translationY =
            slideNormalizer!!.normalizeAsFloat(inputPercentage)

        // dismiss animates from this value, and scheduleSearchTab checks it.
        lastSlidePercentage = inputPercentage
    }

    // ----------------------------------------------------------------
    // Password change dialog
    // ----------------------------------------------------------------

    fun showPasswordChangeDialog() {

        // Missing names become empty strings.
        val name = UserSingleton.sharedInstance.user?.firstName ?: ""
        val surname = UserSingleton.sharedInstance.user?.lastName ?: ""
        var email = UserSingleton.sharedInstance.user?.email
        // A non-empty email is put on a new line in parentheses, followed by a period. A null or
        // empty one leaves the message without an email part.
        if (email.isNullOrEmpty()) email = ""
        else email = "\n($email)."
        // The dialog is given resetDeepLink2 and showProfileLoading as its actions.
        showAppDialog(
            R.drawable.ic_lock,
            AlertStringsModel(
                getString(R.string.new_password_creation),
                getString(R.string.change_password_verification_message, name, surname, email),
                null,
                getString(R.string.retain_connection),
                getString(R.string.new_password_creation)
            ),
            AlertActionsModel(
                ::resetDeepLink2,
                ::showProfileLoading
            )
        )
    }

    fun openForgotPassword() {
        startActivityAsModal(Intent(this, ForgotPasswordActivity::class.java))
    }

    @Subscribe
    fun onEvent(event: SearchTabEvent?) {
        Logger2.logger.log("handling event ${event?.javaClass?.name}")
        // Runs through scheduleSearchTab, so the switch happens 500 ms later.
        scheduleSearchTab()
    }

    @Subscribe
    fun onEvent(event: AvatarEditEvent?) {
        Logger2.logger.log("handling event ${event?.javaClass?.name}")
        // Posted to the main looper, so the picker opens on the main thread whatever thread posted
        // the event.
        Handler(Looper.getMainLooper()).post { showImagePicker() }
    }

    @Subscribe
    fun onEvent(event: GoHomeEvent?) {
        Logger2.logger.log("handling event ${event?.javaClass?.name}")
        selectFragment(homeFragment, R.id.navigation_home)
    }

    @Subscribe
    fun onEvent(event: OpenCartEvent?) {
        Logger2.logger.log("handling event ${event?.javaClass?.name}")
        startActivityAsModal(Intent(this, CartActivity::class.java))
    }

    @Subscribe
    fun onEvent(event: ForgotPasswordDataEvent?) {
        Logger2.logger.log("handling event ${event?.javaClass?.name}")
        // Registered users get the change-password dialog; everyone else gets the forgot-password
        // screen.
        if (KmmSession.isRegisteredUser()) {
            showPasswordChangeDialog()
        } else openForgotPassword()
    }

    @Subscribe
    fun onEvent(event: ProductSelectedEvent?) {
        Logger2.logger.log("handling event ${event?.javaClass?.name}")
        val intent = Intent(this, ProductActivity::class.java)
        intent.putExtra("PRODUCT_ID_TAG", event?.productId)
        startActivityAsModal(intent)
    }

    /** A product link (DeepLinkHandler): its page opens as a chosen product's does. */
    @Subscribe
    fun onEvent(event: ProductEvent?) {
        val intent = Intent(this, ProductActivity::class.java)
        intent.putExtra("PRODUCT_ID_TAG", event?.id)
        startActivityAsModal(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeepLink(event: DeepLinkEvent) {
        Logger2.logger.log("handling event ${event.javaClass.name}")

        DeepLinkHandlerProvider.handler?.handle()
    }

    @Subscribe
    fun onEvent(event: OpenWebEvent?) {
        Logger2.logger.log("handling event ${event?.javaClass?.name}")

        val intent = Intent(this, SimpleWebActivity::class.java)
        intent.putExtra("WEB_LINK", event?.link?.toString())
        startActivityAsModal(intent)
    }

    @Subscribe
    fun onEvent(event: StickyEvent?) {
        print(event ?: "")
        // Sets the flag only while a StickyEvent is actually stored sticky.
        if (EventBus.getDefault().getStickyEvent(StickyEvent::class.java) != null)
            hasStickyEvent = true
    }

    @Subscribe
    fun onEvent(event: CategorySelectedEvent?) {
        print(event ?: "")

        // A null event or category does nothing.
        val handledCategory: KmmCategory? = event?.category
        if (handledCategory != null) {
            // suppressNavigation stops the bar's listener from switching a second time.
            // skipFocusCallback keeps the search tab at its scroll position, since selectFragment
            // always makes changeFragment see the same tab.
            suppressNavigation = true
            skipFocusCallback = true
            selectFragment(searchFragment, R.id.navigation_products)
            searchFragment.propagateCategory(handledCategory)
        }
    }

    @Subscribe
    fun onEvent(event: ProfileUpdatedEvent?) {
        Logger2.logger.log("handling event ${event?.javaClass?.name}")
        updateProfileAvatar(null)
    }

    // Refreshes the avatar on the navigation bar
    @Subscribe
    fun onEvent(event: ToggleEvent?) {
        Logger2.logger.log("handling event %s", event?.javaClass?.name)
        updateProfileAvatar(null)
    }

    @Subscribe
    fun onEvent(event: LoginSuccessEvent?) {
        Logger2.logger.log("handling event %s", event?.javaClass?.name)
        // Counts and avatar are refreshed for the newly logged-in user.
        refreshNotifications()
        updateProfileAvatar(null)
    }

    // ----------------------------------------------------------------
    // Slide animation
    // ----------------------------------------------------------------

    override fun dismiss() {
        // Runs the slide from its current value to 0 over 250 ms after a 250 ms delay, passing
        // each frame to setPercentage. Starting at 0 gives a still animation.
        val animator = ValueAnimator.ofFloat(lastSlidePercentage, 0f)
        animator.duration = 250
        animator.startDelay = 250
        animator.addUpdateListener { valueAnimator ->
            setPercentage(valueAnimator.animatedValue as Float)
        }
        animator.start()
    }
}
