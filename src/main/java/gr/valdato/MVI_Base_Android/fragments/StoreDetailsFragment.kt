/*
 * Shows a store's detail screen: the shared view model pushes StoreDetailsState updates into
 * updateStoreState, which binds the vendor data, while products are fetched separately through
 * AlgoliaSearchHelper and shown in a horizontal two-row grid. A horizontal section strip and the
 * vertical scroll view follow each other both ways. Tapping a section animates the content, and
 * user scrolling picks a section by comparing scrollY with the measured store-info height. Heights
 * are read in posted callbacks after layout, so they are 0 until the first pass. A one-thread
 * scheduler clears the programmatic-scroll flag, and the app bar offset drives the header alpha.
 */
package gr.valdato.MVI_Base_Android.fragments

import events.ProductsLoadedEvent
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.productlist.ProductListAdapter
import app.productlist.SectionNavigationAdapter
import app.search.SearchRequest
import app.ui.binding.StoreDetailBinding
import com.google.android.material.appbar.AppBarLayout
import decor.SpacingItemDecoration as SpacingDecoration
import gr.valdato.MVI_Base_Android.Algolia.AlgoliaSearchHelper
import gr.valdato.MVI_Base_Android.Algolia.ProductModel
import gr.valdato.MVI_Base_Android.activities.ProductActivity
import gr.valdato.MVI_Base_Android.enums.StoreDetailsSectionsEnum
import gr.valdato.MVI_Base_Android.helpers.convertAlgoliaModelToListModel
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.helpers.startActivityAsModal
import gr.valdato.MVI_Base_Android.utilities.AmountUtils
import gr.valdato.MVI_Base_Android.utilities.GlideApp
import gr.valdato.MVI_Base_Android.utilities.Normalizer
import gr.valdato.MVI_Base_Android.utilities.PixelUtils
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.KmmVendorDetailsResponseData
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.LucentOfferResponses.KmmListProductModel
import gr.valdato.kmmsharedmodule.base.logic.storeDetails.IStoreDetailsViewModel
import gr.valdato.kmmsharedmodule.base.logic.storeDetails.StoreDetailsState
import gr.valdato.kmmsharedmodule.base.logic.storeDetails.StoreDetailsViewModel
import gr.shopflix.mobileApp.R
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import ui.contract.ItemClickListener
import org.greenrobot.eventbus.EventBus
import sections.SectionItem
import theme.ThemeManager
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Implements IStoreDetailsViewModel so the view model can call updateStoreState on this fragment.
 */
class StoreDetailsFragment : BaseMviFragment<StoreDetailsViewModel>(), IStoreDetailsViewModel {

    private var binding: StoreDetailBinding? = null
    /**
     * The view model holds this fragment only through a WeakReference, so its callbacks do not
     * keep the fragment reachable.
     */
    override val viewModel: StoreDetailsViewModel = StoreDetailsViewModel(WeakReference(this))
    private var storeDetailsId: String? = null
    private var sectionAdapter: SectionNavigationAdapter? = null
    private var productAdapter: ProductListAdapter? = null
    /**
     * While true, the scroll listener returns at once, so an animated scroll started by a section
     * tap does not reselect sections partway through.
     */
    private var isProgrammaticScroll = false
    /**
     * Used as the scroll target for the Products section; stays 0 until the store info container
     * has been measured.
     */
    private var headerHeight: Int = 0
    /**
     * Height of the section strip in pixels, subtracted from the visible app bar height when
     * computing the header alpha.
     */
    private var sectionsHeight: Float = 0F
    /**
     * The scroll listener reads only the StoreInformation entry, as the scrollY boundary between
     * the two sections.
     */
    private var sectionOffsets: HashMap<StoreDetailsSectionsEnum, Int> = hashMapOf()
    /**
     * Remembered so each scroll event changes the strip only when the section actually changes.
     */
    private var currentSection: StoreDetailsSectionsEnum = StoreDetailsSectionsEnum.StoreInformation
    private val sectionItems = ArrayList<SectionItem>()
    /**
     * The same list instance is handed to ProductListAdapter; loadProducts empties it and
     * onProductsLoaded appends to it.
     */
    private val products = ArrayList<KmmListProductModel>()
    private var vendorDetails: KmmVendorDetailsResponseData = KmmVendorDetailsResponseData()

    private var scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    override fun onDestroy() {
        scheduler.shutdownNow()
        super.onDestroy()
    }

    /**
     * shutdownNow cancels a pending clear task, so a second tap restarts the full delay instead of
     * letting the first timer clear the flag early.
     */
    private fun recreateScheduler() {
        try {
            scheduler.shutdownNow()
            scheduler = Executors.newScheduledThreadPool(1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Callback for searchByVendor: each result is converted to a list model and appended, and then
     * a new adapter is built over the whole list.
     */
    fun onProductsLoaded(models: ArrayList<ProductModel>) {
        models.forEach {
            products.add(it.convertAlgoliaModelToListModel())
        }
        setupProductsGrid()
    }

    /**
     * Posting defers the reads until after layout, when measuredHeight holds real values.
     */
    private fun scheduleSectionMeasurements() {
        binding?.storeInfoContainer?.post { measureStoreInfoSection() }
        binding?.productContainer?.post { measureProductsSection() }
    }

    private fun measureStoreInfoSection() {
        sectionOffsets[StoreDetailsSectionsEnum.StoreInformation] = binding?.storeInfoContainer?.measuredHeight ?: 0
    }


    private fun measureProductsSection() {
        sectionOffsets[StoreDetailsSectionsEnum.Products] = binding?.productContainer?.measuredHeight ?: 0
    }

    /**
     * Clearing first keeps repeated calls from duplicating entries; only the StoreInformation item
     * gets the true flag, matching the initial currentSection.
     */
    private fun buildSections() {
        sectionItems.clear()
        sectionItems.add(SectionItem(getString(R.string.shop_info_section), StoreDetailsSectionsEnum.StoreInformation, true))
        sectionItems.add(SectionItem(getString(R.string.shop_products_info), StoreDetailsSectionsEnum.Products))
    }

    /**
     * Runs on each DataState and fills the header views from vendorDetails.
     */
    private fun bindVendorDetails() {

        binding?.storeNameText?.text = vendorDetails.name

        bindRating()

        binding?.storeInfoDescriptionText?.let {
            it.applyText(vendorDetails.description)
        }

        // A null memberSince hides both the date and its label together.
        if (vendorDetails.memberSince != null) {
            binding?.cooperationDateText?.visibility = View.VISIBLE
            binding?.cooperationWithPlatformText?.visibility = View.VISIBLE

            binding?.cooperationDateText?.text = getString(R.string.since_, vendorDetails.memberSince)
        } else {
            binding?.cooperationDateText?.visibility = View.GONE
            binding?.cooperationWithPlatformText?.visibility = View.GONE
        }


        // The logo address is built from the vendor id and imageUrl, and the 15.6dp corner radius
        // is converted to pixels first.
        binding?.storeImage?.let {
            GlideApp.with(requireContext()).load("https://cdn.marketplace.example/logos/${vendorDetails.id}/images/220/${vendorDetails.imageUrl}")
                .transform(RoundedCornersTransformation(PixelUtils.convertDptoPx(15.6f), 0, RoundedCornersTransformation.CornerType.ALL)).into(it)
        }
        binding?.allButton?.setTextColor(ThemeManager.colors.secondaryBase.toColorInt())


        // Each bind installs a new debounced listener, replacing any earlier one on the button.
        binding?.seeAllButton?.let {
            it.setOnClickListener(
                DebouncedClickListener(
                    it, 400, this
                )
            )
        }
        // Binding text can change the container's height, so the header height and the
        // StoreInformation offset are both re-read after the next layout and end up with the same
        // value.
        binding?.storeInfoContainer?.post {
            measureHeader()
            measureStoreInfoSection()
        }
    }

    /**
     * Disables the clicked view for delayMillis (400 ms here) so repeated taps are dropped, then
     * posts a ProductsLoadedEvent carrying a vendor query on the default EventBus.
     */
    private class DebouncedClickListener(private val targetView: View, private val delayMillis: Long, private val fragment: StoreDetailsFragment) : View.OnClickListener {

        override fun onClick(view: View) {
            if (!targetView.isEnabled) return

            // Because of the early return this is true here, so the runnable re-enables the view.
            val wasEnabled = targetView.isEnabled
            targetView.isEnabled = false
            Handler().postDelayed(ReEnableViewRunnable(targetView, wasEnabled), delayMillis)

            // With a null storeDetailsId both query and request stay null, and no event object is
            // built.
            val query = fragment.storeDetailsId?.let { AlgoliaSearchHelper.buildVendorQuery(it) }
            val request = query?.let {
                SearchRequest(it, null)
            }
            EventBus.getDefault()
                .post(request?.let { ProductsLoadedEvent(it, fragment.vendorDetails.name, false) })
        }

        private class ReEnableViewRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    private fun measureHeader() {
        headerHeight = binding?.storeInfoContainer?.measuredHeight ?: 0
    }

    private fun measureSectionsHeight() {
        sectionsHeight = binding?.sectionNavigationRecyclerView?.measuredHeight?.toFloat() ?: 0F
    }

    private fun addAppBarListener() {
        binding?.appBarLayout?.addOnOffsetChangedListener(AppBarOffsetListener(this))
    }

    /**
     * Turns the app bar's visible height into an alpha for the top section; the full height is
     * captured once, when the listener is created.
     */
    private class AppBarOffsetListener(private val fragment: StoreDetailsFragment) : AppBarLayout.OnOffsetChangedListener {
        private val normalizer: Normalizer
        private val initialHeight: Int?

        init {
            initialHeight = fragment.binding?.appBarLayout?.measuredHeight
            // The normalizer gets the full app bar height, 88dp in pixels, 1f and 0f; its output
            // is used as an alpha.
            normalizer = Normalizer(initialHeight?.toFloat(), AmountUtils.convertDpToPixel(88f).toFloat(), 1f, 0f)
        }

        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            initialHeight?.let {
                // verticalOffset is 0 when expanded and negative while collapsing, so the sum is
                // the visible height; e.g. 600 + (-200) - 100 passes 300, and abs keeps the alpha
                // non-negative.
                val normalizedOffset = normalizer.normalizeAsFloat(it.toFloat() + verticalOffset - fragment.sectionsHeight)
                fragment.applyHeaderAlpha(abs(normalizedOffset))
            }
        }
    }

    // Suppresses scroll-based section tracking while a programmatic scroll is running.
    fun beginProgrammaticScroll() {
        isProgrammaticScroll = true
        // Restarting the scheduler cancels any earlier clear task, so the new 2100 ms window is
        // the only one pending.
        recreateScheduler()
        try {
            // 2100 ms outlasts the 2000 ms smoothScrollTo used in scrollToSection, so tracking
            // resumes only after the animation has ended.
            scheduler.schedule(Runnable { clearProgrammaticScroll() }, 2100, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun clearProgrammaticScroll() {
        isProgrammaticScroll = false
    }

    /**
     * Empties the list before searching; with no storeDetailsId nothing is requested and the list
     * stays empty.
     */
    fun loadProducts() {
        products.clear()
        storeDetailsId?.let {
            AlgoliaSearchHelper.searchByVendor(26, it, ::onProductsLoaded)
        }
    }


    fun setupProductsGrid() {
        productAdapter = ProductListAdapter(products, object : ItemClickListener<Any> {
            override fun onItemSelect(element: Any, position: Int?) {
                // Only KmmListProductModel items open ProductActivity, with their sku under
                // "PRODUCT_ID_TAG"; other elements are ignored.
                element.takeIf { it is KmmListProductModel }?.let {
                    val intent = Intent(context, ProductActivity::class.java)
                    intent.putExtra("PRODUCT_ID_TAG", (it as KmmListProductModel).sku)
                    startActivityAsModal(intent)
                }
            }
        })
        binding?.productsRecyclerView?.let { it.adapter = productAdapter }
        // With a horizontal GridLayoutManager the span count of 2 sets the number of rows.
        binding?.productsRecyclerView?.layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)

        // Measures after the adapter is attached, so the strip and app bar heights reflect the
        // current layout.
        measureSections()
    }

    fun setupSectionsList() {
        binding?.sectionNavigationRecyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding?.sectionNavigationRecyclerView?.addItemDecoration(SpacingDecoration())

        // A tap on a section item scrolls the content to that section.
        sectionAdapter = SectionNavigationAdapter(sectionItems, object : ItemClickListener<Any> {
            override fun onItemSelect(element: Any, position: Int?) {
                if (element is SectionItem) {
                    scrollToSection(element.section)
                }
            }
        })
        binding?.sectionNavigationRecyclerView?.adapter = sectionAdapter
    }

    fun setupScrollListener() {

        // The strip must exist before the listener can select sections on it.
        setupSectionsList()
        scheduleSectionMeasurements()

        binding?.scrollView?.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (isProgrammaticScroll) return@setOnScrollChangeListener


            val storeInfoOffset = sectionOffsets[StoreDetailsSectionsEnum.StoreInformation] ?: 0


            // Example with a 500 px offset: scrollY 300 while more content remains keeps
            // StoreInformation, scrollY 600 picks Products, and scrollY 300 with the bottom
            // reached also picks Products. A null binding counts as still scrollable.
            if (scrollY <= storeInfoOffset && binding?.scrollView?.canScrollVertically(1) != false) {
                // At scrollY 0 nothing is reselected, so the strip keeps its current selection at
                // the very top.
                if (scrollY > 0 && currentSection != StoreDetailsSectionsEnum.StoreInformation) {
                    currentSection = StoreDetailsSectionsEnum.StoreInformation
                    binding?.sectionNavigationRecyclerView?.smoothScrollToPosition(0)
                    sectionAdapter?.selectSection(currentSection)
                }
            } else {
                if (currentSection != StoreDetailsSectionsEnum.Products) {
                    currentSection = StoreDetailsSectionsEnum.Products
                    binding?.sectionNavigationRecyclerView?.smoothScrollToPosition(1)
                    sectionAdapter?.selectSection(currentSection)
                }
            }
        }
    }

    fun scrollToSection(sectionEnum: StoreDetailsSectionsEnum) {
        // Setting the section first means the listener sees no change once tracking resumes at the
        // target.
        currentSection = sectionEnum

        when (sectionEnum) {
            StoreDetailsSectionsEnum.StoreInformation -> {
                beginProgrammaticScroll()
                binding?.appBarLayout?.setExpanded(true)
                binding?.scrollView?.smoothScrollTo(0, 0, 2000)
            }

            StoreDetailsSectionsEnum.Products -> {
                beginProgrammaticScroll()
                // Collapsing the app bar and scrolling by headerHeight brings the product grid
                // under the section strip.
                binding?.appBarLayout?.setExpanded(false)
                binding?.scrollView?.smoothScrollTo(0, headerHeight, 2000)
            }
        }
    }

    fun applyHeaderAlpha(percent: Float) {
        binding?.storeTopSectionContainer?.alpha = percent
    }

    fun bindRating() {
        // A null rating leaves the rating bar as it was.
        vendorDetails.rating?.let {
            binding?.ratingBar?.setVendorRating(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_store_details, container, false)
        binding = StoreDetailBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // storeDetailsId is a plain field set only by newInstance, so a fragment made any other
        // way has no id and leaves the screen at once.
        if (storeDetailsId == null) {
            requireActivity().onBackPressed()
            return
        }
        // Sections are built before setupScrollListener because the section adapter is created
        // over sectionItems.
        buildSections()
        viewModel?.init(storeDetailsId)
        setupScrollListener()
        loadProducts()
    }

    fun measureSections() {
        // Posting lets the app bar listener read a laid-out height in its init and the strip
        // report its real height.
        binding?.sectionNavigationRecyclerView?.post { measureSectionsHeight() }
        binding?.appBarLayout?.post { addAppBarListener() }
    }


    override fun updateStoreState(state: StoreDetailsState) {

        // Dispatchers.Main.immediate runs the block inline when already on the main thread and
        // dispatches to it otherwise, so the view model may call from any thread.
        MainScope().launch(Dispatchers.Main.immediate) {
            // The progress bar is hidden for every state and shown again only for LoadingState.
            showProgressBar(false)
            when (state) {
                is StoreDetailsState.InitialState -> {}


                StoreDetailsState.CloseState -> {

                }

                StoreDetailsState.LoadingState -> {
                    showProgressBar(true)

                }

                is StoreDetailsState.DataState -> {
                    // The DataState's product field holds the vendor details that
                    // bindVendorDetails reads.
                    vendorDetails = state.product
                    bindVendorDetails()
                }

            }
        }

    }

    override fun isFullScreen(): Boolean {
        return true
    }

    companion object {
        /**
         * The only place storeDetailsId is set, so screens are expected to be created through this
         * factory.
         */
        fun newInstance(storeDetailsId: String): StoreDetailsFragment {
            val fragment = StoreDetailsFragment()
            fragment.storeDetailsId = storeDetailsId
            return fragment
        }
    }
}
