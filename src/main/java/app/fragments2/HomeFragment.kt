/*
 * Shows the home screen: a vertical list of sections built from a view model, plus a search box, a
 * login header, swipe-to-refresh and a toolbar that fades in as the list scrolls. Data enters when
 * viewModel.init or refresh reports back through updateHomeBuilderState. A DataState goes to
 * applySections, which orders the sections and hands them to HomeAdapter. Taps in the list return
 * through adapterListener, which logs analytics and then opens an activity, navigates, or runs an
 * Algolia search. A search result either fills a section in place through onAlgoliaProductsLoaded
 * or is posted as a ProductsLoadedEvent. The fragment listens on EventBus from onCreate to
 * onDestroy, and setUpAndBind must create the adapter before it starts the view model.
 */
package app.fragments2

import android.animation.ArgbEvaluator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import events.CategorySelectedEvent
import app.events.LocationUpdatedEvent
import app.events.LoginCompletedEvent
import app.events.LoginFlowEvent
import app.events.OpenSeasonalOfferEvent
import events.ProductsLoadedEvent
import events.SeasonalOfferEvent
import app.events.SectionProductsEvent
import app.events.SessionChangedEvent
import app.events.StoryOpenEvent
import app.fragments.SeasonalLandingFragment
import ui.contract.ItemListView
import app.productlist.HomeAdapter
import app.search.CategoryItem
import app.search.listProductToBundle
import app.search.ui.SearchContainerFragment
import app.search.ui.navigateTo
import app.search.ui.navigateWithEvent
import theme.ThemeManager
import app.ui.binding.MainScreenBinding
import utils.DimensionUtils
import com.google.firebase.analytics.FirebaseAnalytics
import decor.SpacingItemDecoration
import gr.valdato.MVI_Base_Android.Algolia.AlgoliaSearchHelper
import gr.valdato.MVI_Base_Android.Algolia.ProductModel
import gr.valdato.MVI_Base_Android.activities.AddressPickerActivity
import gr.valdato.MVI_Base_Android.activities.LoginSelectionImplActivity
import gr.valdato.MVI_Base_Android.activities.MainActivity
import gr.valdato.MVI_Base_Android.activities.ProductActivity
import gr.valdato.MVI_Base_Android.helpers.StoryHelper
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.valdato.MVI_Base_Android.helpers.convertAlgoliaModelToListModel
import gr.valdato.MVI_Base_Android.helpers.hideProgressBar
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showBottomShadow
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.helpers.showTopShadow
import gr.valdato.MVI_Base_Android.helpers.startActivityAsModal
import gr.valdato.MVI_Base_Android.utilities.AmountUtils
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.valdato.kmmsharedmodule.base.communication.domainModels.OrdersBannerModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmCategorySectionModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmListProductModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmLucentSectionsResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmOfferCategoryModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmRADStoryModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmSeasonalOfferModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.OfferCategoryType
import gr.valdato.kmmsharedmodule.base.logic.home.HomeBuilderState
import gr.valdato.kmmsharedmodule.base.logic.home.HomeBuilderViewModel
import gr.valdato.kmmsharedmodule.base.logic.home.IHomeBuilderViewModel
import gr.valdato.kmmsharedmodule.base.logic.session.KmmSession
import gr.shopflix.mobileApp.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

/**
 * The class implements IHomeBuilderViewModel so that HomeBuilderViewModel can push its states back
 * into the fragment through updateHomeBuilderState.
 */
class HomeFragment : SearchContainerFragment(), IHomeBuilderViewModel {

    companion object {

        /**
         * Attaches an empty arguments Bundle and sets no keys.
         */
        fun newInstance(): HomeFragment {
            val fragment = HomeFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    // region Variables
    private var binding: MainScreenBinding? = null
    /**
     * Created in setRecyclerViewSetup and null until onViewCreated runs, so earlier adapter?.
     * calls do nothing.
     */
    private var adapter: HomeAdapter? = null
    /**
     * Set only when a response carries a seasonal banner, so a later response without one leaves
     * the previous value in place. Story and seasonal-offer events read it.
     */
    private var seasonalBanner: KmmSeasonalOfferModel? = null
    /**
     * Kept across refreshes: applySections puts it back into the list right after the seasonal
     * banner on every data load.
     */
    private var ordersBanner: OrdersBannerModel? = null
    /**
     * Built when the fragment is constructed, with a WeakReference to this, so the view model can
     * call back without holding the fragment strongly.
     */
    private var viewModel: HomeBuilderViewModel? = HomeBuilderViewModel(WeakReference(this))
    //endregion

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts until onDestroy, not onDestroyView, so subscribers can run when no
        // view exists. That is why they reach views only through binding?. calls.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        binding = MainScreenBinding.bind(view)
        return view
    }

    override fun onDestroy() {
        // The binding is dropped only here, so between onDestroyView and onDestroy it still points
        // at the old view hierarchy.
        binding = null
        // The isRegistered check ensures unregister is called only for a subscriber that is
        // actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All view wiring waits until the view exists and the binding is set in onCreateView.
        this.setUpAndBind()
    }

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        // canScrollVertically(1) is true while content remains below the visible area, so the
        // bottom shadow appears only when more items can be scrolled into view.
        showBottomShadow(binding?.mainRecycler?.canScrollVertically(1) == true)
    }
    //endregion

    // region Initializers
    private fun setUpAndBind() {
        updateLoginState()
        // Deferred with post so the recycler has been laid out first. Before layout,
        // canScrollVertically would not reflect the real content height.
        binding?.mainRecycler?.post {
            setScrollableView(binding?.mainRecycler)
            attachScrollListener(binding?.mainRecycler)
        }
        adjustTransferToolbar()
        applyStatusBarHeight()
        setupSearch()
        setupSwipeRefresh()
        // Must run before initViewModel. A DataState delivered while adapter is still null would
        // reach replaceItems through adapter?. and be silently dropped.
        setRecyclerViewSetup()
        initViewModel()
        // Ends the performance trace of the same name once the home screen is wired up.
        FirebaseUtilities.performanceTraceStop("time_to_user_interactive")
    }

    private fun initViewModel() {
        viewModel?.init()
    }
    // endregion

    //region IHomeBuilderViewModel
    override fun updateHomeBuilderState(state: HomeBuilderState) {
        // The view model may report from any thread, so the state is handled on the main
        // dispatcher, which views require. Only DataState changes the screen; error, initial and
        // loading states are ignored.
        MainScope().launch(Dispatchers.Main) {
            when (state) {
                is HomeBuilderState.DataState -> { applySections(state.data) }
                is HomeBuilderState.ErrorState -> {}
                HomeBuilderState.InitialState -> {}
                HomeBuilderState.LoadingState -> {}
            }
        }
    }
    //endregion

    // region Subscribers

    @Subscribe
    fun onEvent(event: LoginCompletedEvent?) {
        // The class name is formatted only when an event arrived; a null event logs null.
        Timber.d("handling event %s", event?.let { LoginCompletedEvent::class.java.name })
        updateLoginState()
        (requireActivity() as MainActivity).refreshNotifications()

        // Opens the address picker only when the event asks for an address selection and the user
        // has none. A null event skips this branch but still refreshes the header and
        // notifications.
        if (event != null && event.shouldSelectAddress() && !event.hasAddress()) {
            val intent = Intent(requireContext(), AddressPickerActivity::class.java)
            startActivityAsModal(intent)
        }
    }

    @Subscribe
    fun onEvent(event: SessionChangedEvent?) {
        Timber.d("handling event %s", event?.let { SessionChangedEvent::class.java.name })
        updateLoginState()
    }

    @Subscribe
    fun onEvent(event: LocationUpdatedEvent?) {
        // Only logs; a location update does not change this screen.
        Timber.d("handling event %s", null)
    }

    @Subscribe
    fun onEvent(event: SectionProductsEvent?) {
        Timber.d("handling event %s", event?.let { SectionProductsEvent::class.java.name })
        // The event's section must already be in the adapter items. With no match, the event is
        // ignored.
        val section = adapter?.items?.firstOrNull {
            // Matches by section id against the items already shown. If several items share an id,
            // only the first is used.
            it is KmmCategorySectionModel && it.id == event?.sectionId()
        } as? KmmCategorySectionModel ?: return

        // Both callbacks hide the progress bar again, so it never stays visible after the search
        // settles either way.
        showProgressBar(true)
        AlgoliaSearchHelper.searchPinnedQuery(
            section.category?.id?.toInt(),
            section.category?.pinnedProducts,
            {
                hideProgressBar()
                EventBus.getDefault().post(ProductsLoadedEvent(it, section.title, false))
            },
            {
                hideProgressBar()
                showAppDialog(KmmErrorWrapperModel())
            }
        )
    }

    @Subscribe
    fun onEvent(event: StoryOpenEvent) {
        // Without a seasonal banner or its stories container, the event is dropped silently.
        val banner = this.seasonalBanner ?: return
        val stories = banner.storiesContainer ?: return
        // An unknown storyId gives -1, which the next line turns into 0. For example, a story list
        // [a, b, c] with a missing id plays from a.
        var index = stories.indexOfFirst { it.id == event.storyId() }
        index = if(index < 0) 0 else index
        StoryHelper().playStory(this@HomeFragment, stories, index)
    }

    @Subscribe
    fun onEvent(event: OpenSeasonalOfferEvent) {
        // Does nothing until applySections has stored a seasonal banner.
        seasonalBanner?.let {
            showSeasonalFragment(it)
        }
    }

    /**
     * Sets ordersBanner to null and removes its row, so the next applySections will not put it
     * back. A later updateOrdersBanner call will see null and insert it again.
     */
    fun clearSeasonalOffer() {
        this.ordersBanner = null
        this.adapter?.removeOrdersBanner()
    }

    fun attachScrollListener(recyclerView: RecyclerView?) {

        // Called from a posted runnable that can run after the view is gone or the fragment is
        // detached, so those cases return early.
        if (view == null || !isAdded || recyclerView == null) return

        // Adds 32dp of bottom padding with clipToPadding off, so the last item can scroll clear of
        // the bottom edge while items still draw inside the padding.
        val pixels = DimensionUtils.dpToPx(32.0f).toInt()
        // Disable clip to padding
        recyclerView.clipToPadding = false

        // Add padding programmatically
        binding?.mainRecycler?.setPadding(
            recyclerView.paddingLeft,
            recyclerView.paddingTop,
            recyclerView.paddingRight,
            recyclerView.paddingBottom + pixels
        )

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // A running sum of dy, used as the scroll offset from the top. It is reset to 0
            // whenever the list comes to rest at the top, which cancels any drift.
            var scrolled: Int = 0

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // -1 asks about scrolling upward; false means the list sits at the very top, so
                // the toolbar and top shadow return to their resting look.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(
                        -1
                    )
                ) {
                    scrolled = 0
                    updateToolbarColor(0.0f)
                    showTopShadow(show = false)
                    showBottomShadow(recyclerView.canScrollVertically(1))
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrolled += dy
                // The fade distance is the search view's height, or 40dp while that view is still
                // unmeasured and reports 0.
                val width = binding?.searchView?.measuredHeight?.takeIf { it != 0 }
                    ?: DimensionUtils.dpToPx(40.0f).toInt()
                // For example, with a 120px search view, scrolling 60px gives 0.5 for a half-faded
                // toolbar, 300px gives 2.5, which is clamped to 1.0, and any offset at or below 0
                // gives 0.0.
                val percentage = scrolled / width.toFloat()
                when {
                    percentage > 0.0f && percentage <= 1.0f -> {
                        updateToolbarColor(percentage)
                    }
                    percentage > 1.0f -> {
                        updateToolbarColor(1.0f)
                    }
                    percentage <= 0.0f -> {
                        updateToolbarColor(0.0f)
                    }
                }
                // The top shadow is shown whenever the tracked offset is above zero.
                showTopShadow(scrolled > 0)
                showBottomShadow(recyclerView.canScrollVertically(1))
            }
        })
        // Sets the initial shadow state before the first scroll event arrives.
        showTopShadow(recyclerView.canScrollVertically(-1))
        showBottomShadow(recyclerView.canScrollVertically(1))
    }

    fun setRecyclerViewSetup() {
        binding?.mainRecycler?.visibility = View.VISIBLE
        // LinearLayoutManager defaults to a vertical list.
        val layoutManager = LinearLayoutManager(context)
        binding?.mainRecycler?.layoutManager = layoutManager
        // Starts with no items; the list is filled later by applySections through replaceItems.
        adapter = HomeAdapter(items = ArrayList(), listener = adapterListener)

        // Each call adds another SpacingItemDecoration to the recycler.
        binding?.mainRecycler?.addItemDecoration(SpacingItemDecoration())
        binding?.mainRecycler?.adapter = adapter
    }

    // end region

    // region Events
    private fun setupSearch() {
        binding?.searchView?.let {
            // Sets the placeholder text shown in the search field.
            it.setQueryHint(getString(R.string.find_anything_at_shopflix))
        }

        binding?.searchView?.setSearchIconColor(ThemeManager.colors.primaryBase.toColorInt())

        // Gaining focus opens the search screen. openSearch then clears focus, so the next focus
        // can trigger it again.
        binding?.searchView?.addOnFocusChangedListener { _, b ->
            if (b) {
                openSearch()
            }
        }

        // Taps go through SearchClickListener with a 400ms lockout against repeated opens.
        binding?.searchView?.let {
            it.setOnClickListener(
                SearchClickListener(
                    it,
                    400L,
                    this
                )
            )
        }
    }

    /**
     * A debounced click listener. It disables the view, schedules SearchReenableRunnable after
     * delay milliseconds and opens the search. Taps while the view is disabled return at once, so
     * with 400ms a second tap inside that window is ignored.
     */
    class SearchClickListener(
        private val view: View,
        private val delay: Long,
        private val fragment: HomeFragment
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!view.isEnabled) return

            val initialState = view.isEnabled
            view.isEnabled = false

            // Handler() binds to the looper of the calling thread, which for click callbacks is
            // the main thread.
            Handler().postDelayed(SearchReenableRunnable(view, initialState), delay)

            fragment.openSearch()
        }
    }

    /**
     * Puts back the enabled flag captured before disabling. Because onClick returns early when the
     * view is disabled, that captured value is always true.
     */
    class SearchReenableRunnable(private val view: View, private val enabled: Boolean) : Runnable {
        override fun run() {
            view.isEnabled = enabled
        }

    }

    fun setupSwipeRefresh() {
        // The refresh spinner appears 72dp below the status bar and travels another 40dp. For
        // example, with a 60px status bar and 72dp equal to 180px, it starts at 240px.
        val start = AmountUtils.getStatusBarHeight() + DimensionUtils.dpToPx(72.0f).toInt()
        val end = DimensionUtils.dpToPx(40.0f).toInt() + start
        binding?.swipeToRefresh?.let {
            it.setProgressViewOffset(false, start, end)
            it.setColorSchemeColors(GeneralUtils.getProperColor(R.color.colorPrimary))
            // This calls the fragment's private onRefresh, not the adapter listener's method of
            // the same name.
            it.setOnRefreshListener { onRefresh() }
        }
    }

    fun applyStatusBarHeight() {
        // Gives the three spacer views the status bar's height so the content below them starts
        // beneath the system bar.
        val statusBarHeight = AmountUtils.getStatusBarHeight()

        val statusBarSpaceParams = binding?.statusBarSpace?.layoutParams
        statusBarSpaceParams?.height = statusBarHeight
        // The params are assigned back because setting layoutParams triggers a new layout, which
        // applies the changed height.
        binding?.statusBarSpace?.layoutParams = statusBarSpaceParams

        val noUserStatusBarSpaceParams = binding?.noUserStatusBarSpace?.layoutParams
        noUserStatusBarSpaceParams?.height = statusBarHeight
        binding?.noUserStatusBarSpace?.layoutParams = noUserStatusBarSpaceParams

        val dummyStatusBarParams = binding?.dummyStatusBar?.layoutParams
        dummyStatusBarParams?.height = statusBarHeight
        binding?.dummyStatusBar?.layoutParams = dummyStatusBarParams
    }

    fun updateToolbarColor(percentage: Float) {
        // Blends colorClear and colorWhite per ARGB channel. A value of 0 gives clear, 1 gives
        // white, and 0.5 gives the midpoint of each channel, including alpha.
        val evaluator = ArgbEvaluator()
        binding?.simpleFragmentShadow?.setBackgroundColor(
            evaluator.evaluate(
                percentage,
                GeneralUtils.getProperColor(R.color.colorClear),
                GeneralUtils.getProperColor(R.color.colorWhite)
            ) as Int
        )
    }

    private fun updateLoginState() {
        // Registered users see userLayout and guests see noUserLayout. The refresh layout is then
        // anchored below the matching header.
        if (KmmSession.isRegisteredUser()) {
            binding?.noUserLayout?.visibility = View.GONE
            binding?.userLayout?.visibility = View.VISIBLE
            updateLayoutConstraints(false)
        } else {
            binding?.userLayout?.visibility = View.GONE
            binding?.noUserLayout?.visibility = View.VISIBLE
            binding?.noUserLayout?.setOnClickListener {
                // Consumes clicks on the guest header without any action
            }
            // For guests, the refresh layout is anchored below the guest status-bar spacer.
            updateLayoutConstraints(true)
            binding?.loginRegisterPrompt?.setTextColor(ThemeManager.colors.primaryBase.toColorInt())
            binding?.loginRegisterPrompt?.let {
                // The login prompt uses the same 400ms debounce as the search box.
                it.setOnClickListener(
                    LoginClickListener(
                        it,
                        400L,
                        this
                    )
                )
            }
        }
    }

    /**
     * Follows the same disable-then-reenable pattern as SearchClickListener. After logging, it
     * posts a sticky LoginFlowEvent and then opens the login selection activity as a modal.
     */
    class LoginClickListener(
        private val view: View,
        private val delay: Long,
        private val fragment: HomeFragment
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (!view.isEnabled) return

            val initialState = view.isEnabled
            view.isEnabled = false

            Handler().postDelayed(LoginReenableRunnable(view, initialState), delay)

            FirebaseUtilities.logEvent("home_login/register_view")
            // Because the event is sticky, EventBus keeps it and delivers it to subscribers that
            // register later, such as screens in the login flow.
            EventBus.getDefault().postSticky(LoginFlowEvent())
            fragment.startActivityAsModal(Intent(fragment.context, LoginSelectionImplActivity::class.java))
        }
    }

    class LoginReenableRunnable(private val view: View, private val enabled: Boolean) : Runnable {
        override fun run() {
            view.isEnabled = enabled
        }

    }

    fun updateLayoutConstraints(anchorSearchView: Boolean) {
        // True anchors the refresh layout below the guest status-bar spacer. False anchors it
        // below the fragment's root view id. If either id is unavailable, the constraint stays
        // unchanged.
        val topViewId =
            if (anchorSearchView) binding?.noUserStatusBarSpace?.id
            else view?.id

        topViewId?.let {
            binding?.swipeToRefresh?.let { swipeToRefresh ->
                // Get the layout params of the refresh layout
                val layoutParams = swipeToRefresh.layoutParams as ConstraintLayout.LayoutParams

                // Update the top constraint dynamically
                layoutParams.topToBottom = it

                // Assigning the params back makes the changed constraint take effect.
                swipeToRefresh.layoutParams = layoutParams
            }
        }
    }

    // endregion

    // region Helper Functions
    private fun disableSection(categorySection: KmmCategorySectionModel) {
        // Changes the section model in place and redraws its row.
        categorySection.isEnabled = false
        adapter?.updateCategorySection(categorySection)
    }

    private fun loadCategoryProducts(categorySection: KmmCategorySectionModel) {
        // Returns without searching when the section has no category or no id.
        val categoryId = categorySection.category?.id?.toInt() ?: return
        // Used for Virtual sections. A failed search disables the section so it stops offering
        // products.
        AlgoliaSearchHelper.searchVirtualCategoryPinned(
            categoryId = categoryId,
            onSuccess = {
                onAlgoliaProductsLoaded(categorySection, it)
            },
            onError = {
                disableSection(categorySection)
            }
        )
    }

    private fun loadSectionProductsOne(categorySection: KmmCategorySectionModel) {
        val categoryId = categorySection.category?.id?.toInt() ?: return
        // Used for Main sections. No error callback is passed here, so a failed search leaves the
        // section as it was.
        AlgoliaSearchHelper.searchAllSeen(
            categoryId = categoryId,
            onSuccess = {
                onAlgoliaProductsLoaded(categorySection, it)
            }
        )
    }

    private fun loadSectionProductsThree(categorySection: KmmCategorySectionModel) {
        // Used for product sections. A failed search disables the section, as it does for Virtual
        // sections.
        AlgoliaSearchHelper.searchCategorySection(
            categorySection = categorySection,
            onSuccess = {
                onAlgoliaProductsLoaded(categorySection, it)
            },
            onError = {
                disableSection(categorySection)
            }
        )
    }

    /**
     * Logs the event and asks MainActivity to open the search screen.
     */
    private fun openSearch() {
        FirebaseUtilities.logEvent("home_search_selected")
        (activity as MainActivity).openAlgoliaSearch()
        // Clearing focus lets the next tap produce a new focus change, which is what triggers this
        // method again.
        binding?.searchView?.clearFocus()
    }

    fun showSeasonalFragment(seasonalOfferModel: KmmSeasonalOfferModel) {
        // The model is posted as a sticky event before the fragment is added, so
        // SeasonalLandingFragment can receive it when it registers.
        EventBus.getDefault().postSticky(SeasonalOfferEvent(seasonalOfferModel))
        val seasonalFragment = SeasonalLandingFragment()
        seasonalFragment.setPopUp(false)
        // Added under the tag "seasonalFragment" and pushed onto the back stack, so back returns
        // to home.
        addFragment(
            seasonalFragment,
            "seasonalFragment",
            addToBackStack = true,
            animate = true
        )
    }

    fun logOfferCategoryEvent(itemModel: KmmOfferCategoryModel) {
        // A banner image takes precedence. For example, an item with both a banner and an icon
        // logs only home_promo_selected, and an item with neither logs nothing.
        val bannerUrl = itemModel.bannerImageUrl
        if (!bannerUrl.isNullOrEmpty()) {
            val params = Bundle()
            params.putString("banner_name", itemModel.title)
            FirebaseUtilities.logEvent("home_promo_selected", params)
        } else {
            val iconUrl = itemModel.iconUrl
            if (!iconUrl.isNullOrEmpty()) {
                val params = Bundle()
                params.putString("category_name", itemModel.title)
                FirebaseUtilities.logEvent("home_view_all_products", params)
            }
        }
    }

    fun updateOrdersBanner(newOrdersQuantity: Int) {
        // Replaces the banner only when none exists or the count changed. Repeating 3 after 3 does
        // nothing; going from 3 to 5 upserts a new model.
        if (this.ordersBanner == null || this.ordersBanner!!.newOrderQuantity != newOrdersQuantity) {
            ordersBanner = OrdersBannerModel().also { it.newOrderQuantity = newOrdersQuantity }
            ordersBanner?.let { adapter?.upsertOrdersBanner(it) }
        }
    }

    fun applySections(data: KmmLucentSectionsResponse) {
        // Rows follow a fixed order: seasonal banner, orders banner, explore categories, then each
        // category section. Sections that are null are skipped.
        val sections: ArrayList<Any> = ArrayList()

        data.seasonalBanner?.let {
            sections.add(it)
            this.seasonalBanner = it
        }

        ordersBanner?.let {
            sections.add(it)
        }

        data.exploreCategories?.let {
            sections.add(it)
        }

        data.categorySections?.let {
            sections.addAll(it)
        }

        // The adapter's whole list is replaced, so rows added earlier by upsertOrdersBanner
        // survive only through the ordersBanner field.
        this.adapter?.replaceItems(sections)

        // After the list is replaced, sections whose category type is Unknown or missing are
        // disabled. The other types are left enabled and load products once the adapter reports
        // them through onItemSelect.
        data.categorySections?.forEach {
            when (it.category?.type) {
                OfferCategoryType.Unknown -> disableSection(it)
                OfferCategoryType.Main -> { }
                OfferCategoryType.Virtual -> { }
                OfferCategoryType.ProductsAndVirtual -> { }
                OfferCategoryType.ProductsOnly -> { }
                else -> disableSection(it)
            }
        }
    }
    //endregion

    //region AdapterListener

    private fun onAlgoliaProductsLoaded(
        categorySection: KmmCategorySectionModel,
        products: ArrayList<ProductModel>
    ) {
        // Any previous products are discarded. The section ends up holding exactly the converted
        // search results, in search order.
        categorySection.products = ArrayList()
        products.forEach {
            categorySection.products?.add(it.convertAlgoliaModelToListModel())
        }
        adapter?.updateCategorySection(categorySection)
    }

    private fun logProductSelected(element: KmmListProductModel, position: Int?) {
        // Logs two events: the standard SELECT_ITEM with the product bundle at its list position,
        // then home_product_selected with the product's category name.
        val params = Bundle()
        params.putParcelableArrayList(
            FirebaseAnalytics.Param.ITEMS,
            arrayListOf(element.listProductToBundle(position))
        )

        FirebaseUtilities.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, params)
        val productSelectedParams = Bundle()
        productSelectedParams.putString("product_type", element.categoryName)
        FirebaseUtilities.logEvent("home_product_selected", productSelectedParams)
    }

    private fun onRefresh() {
        (activity as MainActivity).refreshNotifications()
        viewModel?.refresh()

        // The spinner stops after a fixed 500ms, whether or not the view model has finished
        // refreshing.
        Handler().postDelayed({
            stopRefreshing()
        }, 500L)
    }

    private fun stopRefreshing() {
        binding?.swipeToRefresh?.isRefreshing = false
    }

    /**
     * Receives callbacks from HomeAdapter. It is initialized with the fragment, so it exists
     * before setRecyclerViewSetup passes it in.
     */
    private val adapterListener = object : ItemListView<Any> {
        override fun addItem(element: Any) {
            // Only offer categories react here, and only the Main type posts a
            // CategorySelectedEvent. Each category tap is still logged.
            if(element is KmmOfferCategoryModel){

                // Log Firebase Event
                val params = Bundle()
                params.putString("category_name", element.title)
                FirebaseUtilities.logEvent("home_category_selected", params)

                when (element.type) {
                    OfferCategoryType.Main -> {
                        val category = KmmCategory().also {
                            it.id = element.id?.toInt()
                            it.isSelected = false
                        }

                        EventBus.getDefault().post(CategorySelectedEvent(category))
                    }

                    else -> { }
                }
            }
        }

        // Dispatches on the tapped element's type. integer is the position the adapter reports and
        // may be null.
        override fun onItemSelect(element: Any, integer: Int?) {
            when (element) {
                is KmmListProductModel -> {
                    logProductSelected(element, integer)
                    // The product's sku is passed as the PRODUCT_ID_TAG extra for ProductActivity.
                    val intent = Intent(context, ProductActivity::class.java)
                    intent.putExtra(
                        "PRODUCT_ID_TAG",
                        element.sku
                    )
                    startActivityAsModal(intent)
                }

                is KmmRADStoryModel -> {
                    // Plays the seasonal banner's stories from the tapped position, defaulting to
                    // 0. With no banner, an empty list is passed.
                    val params = Bundle()
                    params.putString("story_name", element.title)
                    FirebaseUtilities.logEvent("home_story_selected", params)
                    val v2StoryHelper = StoryHelper()
                    v2StoryHelper.playStory(
                        this@HomeFragment,
                        seasonalBanner?.storiesContainer ?: ArrayList(),
                        integer ?: 0
                    )
                }

                is KmmOfferCategoryModel -> {
                    logOfferCategoryEvent(element)

                    when (element.type) {
                        // Both product types run a pinned query and post the results for another
                        // screen rather than filling this list.
                        OfferCategoryType.ProductsOnly,
                        OfferCategoryType.ProductsAndVirtual -> {
                            showProgressBar(value = true)
                            AlgoliaSearchHelper.searchPinnedQuery(
                                element.id?.toInt(),
                                element.pinnedProducts,
                                {
                                    hideProgressBar()
                                    EventBus.getDefault().post(ProductsLoadedEvent(it, element.title, false))
                                },
                                {
                                    hideProgressBar()
                                    showAppDialog(KmmErrorWrapperModel())
                                }
                            )
                        }

                        OfferCategoryType.Main -> {
                            // A missing id returns from onItemSelect entirely, so nothing more
                            // happens for this tap.
                            val id = element.id?.toInt() ?: return

                            val category = KmmCategory().apply {
                                this.name = element.title
                                this.id = id
                            }

                            // Navigates to the category through navigateWithEvent with a category
                            // that carries only a name and an id.
                            navigateWithEvent(CategoryItem(category))
                        }

                        OfferCategoryType.Virtual -> {
                            // As with Main, a missing id ends the tap. Otherwise the virtual
                            // category is searched, and success or failure is handled as for the
                            // product types.
                            val id = element.id?.toInt() ?: return
                            showProgressBar(value = true)
                            AlgoliaSearchHelper.searchVirtualCategoryQuery(
                                id,
                                {
                                    hideProgressBar()
                                    EventBus.getDefault().post(ProductsLoadedEvent(it, element.title, false))
                                },
                                {
                                    hideProgressBar()
                                    showAppDialog(KmmErrorWrapperModel())
                                }
                            )
                        }

                        else -> { }
                    }
                }

                is KmmSeasonalOfferModel -> {
                    // Logs the banner's title and then opens the same landing screen that
                    // OpenSeasonalOfferEvent opens.
                    val params = Bundle()
                    params.putString("banner_name", element.title)
                    FirebaseUtilities.logEvent("home_seasonal_selected", params)
                    showSeasonalFragment(element)
                }

                is KmmCategorySectionModel -> {
                    // Each type maps to a different search: Main uses searchAllSeen, Virtual
                    // uses searchVirtualCategoryPinned, and the product types use searchCategorySection.
                    // Other types load nothing.
                    when(element.category?.type) {
                        // Results land in this same element through onAlgoliaProductsLoaded, so
                        // the row redraws in place instead of opening a new screen.
                        OfferCategoryType.Main -> { loadSectionProductsOne(element) }
                        OfferCategoryType.Virtual -> { loadCategoryProducts(element) }
                        OfferCategoryType.ProductsOnly,
                        OfferCategoryType.ProductsAndVirtual -> { loadSectionProductsThree(element) }
                        else -> { }
                    }
                }
            }
        }

        // Repurposed for the orders banner: it logs an event and switches MainActivity to the
        // orders tab. It does not reload data.
        override fun onRefresh() {
            // Log Firebase Event
            FirebaseUtilities.logEvent("home_current orders")
            (requireActivity() as MainActivity).showOrdersTab()
        }
    }
    //endregion
}
