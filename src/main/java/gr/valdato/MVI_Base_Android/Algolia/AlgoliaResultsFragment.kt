/*
 * Shows the results for one of three inputs (a search request, a main category or a virtual
 * category request). It builds an Algolia Query for that input, runs it through a HitsSearcher on
 * the index picked by the current sort, and puts the decoded products into a ProductAdapter.
 * Filters, sort and slider ranges go to the filtering screen as a sticky SearchState on EventBus.
 * They come back as a sticky SearchRequest2, which onResume takes to search again. Compare,
 * favourite and cart taps go to AlgoliaResultsViewModel, which answers through
 * updateAlgoliaResultState, and nested listeners throttle button clicks by disabling the button
 * for a fixed delay.
 */
package gr.valdato.MVI_Base_Android.Algolia

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.search.ProductAdapter
import app.search.toProductModel
import app.search.SearchState
import com.algolia.instantsearch.core.connection.ConnectionHandler
import com.algolia.instantsearch.filter.state.FilterState
import com.algolia.instantsearch.searcher.connectFilterState
import com.algolia.instantsearch.stats.StatsConnector
import com.algolia.instantsearch.stats.connectView
import com.algolia.instantsearch.searcher.hits.HitsSearcher
import com.algolia.instantsearch.insights.registerInsights
import com.algolia.instantsearch.insights.sharedInsights
import com.algolia.instantsearch.tracker.HitsTracker
import com.algolia.search.helper.deserialize
import com.algolia.search.model.insights.EventName
import gr.valdato.MVI_Base_Android.singletons.UserSingleton
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.Attribute
import com.algolia.search.model.IndexName
import com.algolia.search.model.response.ResponseSearch
import com.algolia.search.model.search.Query
import com.algolia.search.model.settings.Distinct
import gr.valdato.MVI_Base_Android.activities.CartActivity
import gr.valdato.MVI_Base_Android.activities.CompareActivity
import gr.valdato.MVI_Base_Android.activities.ProductActivity
import gr.valdato.MVI_Base_Android.enums.AlgoliaIndexEnum
import gr.valdato.MVI_Base_Android.helpers.startActivityAsModal
import gr.valdato.kmmsharedmodule.base.communication.repositories.categories.KmmCategoriesRepository
import gr.valdato.kmmsharedmodule.base.logic.algoliaResults.getCategoryFiltersForAllSeen
import gr.valdato.MVI_Base_Android.Algolia.AlgoliaSearchHelper
import org.greenrobot.eventbus.EventBus
import ui.contract.ItemsView
import app.search.FacetListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import android.os.Handler
import android.view.View
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoryFiltersResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import kotlin.jvm.internal.Ref
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.search.SearchRequest
import app.search.SearchRequest2
import app.search.ui.BaseFragment
import app.ui.binding.ProductListBinding2
import gr.shopflix.mobileApp.R
import gr.valdato.MVI_Base_Android.helpers.showShopflixExtendedDialog
import gr.valdato.MVI_Base_Android.models.base.AlertActionsModel
import gr.valdato.MVI_Base_Android.models.base.AlertStringsModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoryFilter
import gr.valdato.kmmsharedmodule.base.logic.algoliaResults.AlgoliaResultState
import gr.valdato.kmmsharedmodule.base.logic.algoliaResults.AlgoliaResultsViewModel
import gr.valdato.kmmsharedmodule.base.logic.algoliaResults.IAlgoliaResultsViewModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Results screen for a search query, a main category or a virtual category. Written from its
 * callers (SearchContainerFragment, AlgoliaResultsActivity) and its nested helpers below: it keeps
 * its input, the view model and the state those helpers read.
 */
class AlgoliaResultsFragment : BaseFragment(), IAlgoliaResultsViewModel {

    /**
     * Each factory sets only one kind of input. The input is read in onViewCreated, so it must be
     * set before the view is created.
     */
    companion object {
        fun newSearchQuery(searchRequest: SearchRequest2) = AlgoliaResultsFragment().apply {
            this.searchRequest = searchRequest
        }

        fun newMainCategory(category: KmmCategory?) = AlgoliaResultsFragment().apply {
            this.category = category
        }

        fun newVirtualCategory(request: SearchRequest, categoryName: String?) = AlgoliaResultsFragment().apply {
            this.virtualCategoryRequest = request
            this.virtualCategoryName = categoryName
        }
    }

    /**
     * In baseQuery, virtualCategoryRequest wins over the other inputs, and a category's id wins
     * over the search request's preselected category id.
     */
    var searchRequest: SearchRequest2? = null
    var category: KmmCategory? = null
    var virtualCategoryRequest: SearchRequest? = null
    var virtualCategoryName: String? = null

    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through ?., so callbacks
     * that arrive without a view do nothing to the UI.
     */
    private var binding: ProductListBinding2? = null
    /**
     * The JVM getter is renamed so the lazy property's getter does not clash with the public
     * getViewModel() below; the view model holds this fragment only through a WeakReference.
     */
    @get:JvmName("resultsViewModel")
    private val viewModel by lazy { AlgoliaResultsViewModel(WeakReference(this)) }
    /**
     * Receives a copy of the category filters once they load; exposed through getSearchState.
     */
    private val searchState = MutableStateFlow<ArrayList<KmmCategoryFilter>>(ArrayList())
    /**
     * Null until category filters arrive; openFilters then sends an empty list instead.
     */
    private var categoryFilters: ArrayList<KmmCategoryFilter>? = null

    /**
     * Gives the order used by ProductModelComparator; a sku not in this list gets index -1.
     */
    var selectedProductIds: ArrayList<String>? = null
    /**
     * Cleared by the first non-null response in showResults and read by LoadingStateSuspendLambda.
     */
    var isFirstLoad = true
    /**
     * Set by LoadingStateSuspendLambda when a refresh is no longer loading.
     */
    var pendingReload = false

    fun getBinding(): ProductListBinding2? = binding

    fun getViewModel(): AlgoliaResultsViewModel = viewModel

    fun getSearchState(): MutableStateFlow<ArrayList<KmmCategoryFilter>> = searchState

    /**
     * Only stores the list for the next openFilters; null is allowed.
     */
    fun applyCategoryFilters(filters: ArrayList<KmmCategoryFilter>?) {
        categoryFilters = filters
    }

    /**
     * The facet list is hidden for null or empty filters and shown otherwise.
     */
    fun showFacets(filters: ArrayList<KmmCategoryFilter>?) {
        binding?.filtersRecyclerView?.visibility = if (filters.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** Opens the filtering screen on this screen's search; it answers with a sticky SearchRequest2. */
    fun openFilters() {
        // The state holds the current sort index, filter state, slider values and the query from
        // baseQuery, so the filtering screen counts against the same search. The category id is
        // the category's id, else the preselected id parsed as Int, where a non-numeric id becomes
        // null.
        EventBus.getDefault().postSticky(
            SearchState(
                fragmentId = tag ?: "",
                indexType = indexType,
                connection = ConnectionHandler(),
                query = baseQuery(),
                filterState = filterState,
                filters = categoryFilters ?: ArrayList(),
                selectedSliderValues = sliderValues,
                selectedCategoryId = category?.id ?: searchRequest?.getPreSelectedCategoryId()?.toIntOrNull(),
                selectedCategoryName = category?.name ?: searchRequest?.getPreSelectedCategoryName()
            ).also { state -> searcher?.response?.value?.facetStatsOrNull?.let { state.facetStats.putAll(it) } }
        )
        // The state is posted sticky before the activity starts, so the filtering screen finds it
        // as soon as it subscribes; facetStats stays empty if no response has come yet.
        startActivityAsModal(Intent(requireContext(), AlgoliaFilteringActivity::class.java))
    }

    /**
     * Delegates to BaseFragment's onBackPressed2; called by ThrottledBackClickListener.
     */
    fun onBackPressed() {
        onBackPressed2()
    }

    /** Asks before emptying the compare list. */
    fun showClearListDialog() {
        // Only the primary action clears the list; dismissing the dialog leaves it unchanged.
        showShopflixExtendedDialog(
            null,
            AlertStringsModel(
                title = getString(R.string.compare_clear_list_title),
                primaryText = getString(R.string.compare_clear_list_confirm)
            ),
            AlertActionsModel(primaryAction = { viewModel.removeAllCompareItems() })
        )
    }

    /**
     * The view model may call from any thread, so all UI work is launched on the main dispatcher.
     */
    override fun updateAlgoliaResultState(state: AlgoliaResultState) {
        MainScope().launch(Dispatchers.Main) {
            // The progress bar is shown only for LoadingState, so any other state hides it first.
            showProgressBar(state is AlgoliaResultState.LoadingState)
            when (state) {
                is AlgoliaResultState.InitialState -> showCompareCount(state.compareList.size)
                is AlgoliaResultState.AddedInCompare -> {
                    showCompareCount(state.compareList.size)
                    // A null position updates only the count, with no row rebound.
                    state.position?.let { adapter.notifyItemChanged(it) }
                }
                is AlgoliaResultState.RemovedFromCompare -> {
                    showCompareCount(state.compareList.size)
                    state.position?.let { adapter.notifyItemChanged(it) }
                }
                // Every row's compare mark may have changed, so the whole list is rebound instead
                // of one row.
                AlgoliaResultState.RemovedAllFromCompare -> {
                    showCompareCount(0)
                    adapter.notifyDataSetChanged()
                }
                is AlgoliaResultState.AddedInFavorites -> state.position?.let { adapter.notifyItemChanged(it) }
                is AlgoliaResultState.OpenCompareViewState -> {
                    // The compare list is posted sticky before CompareActivity starts, so that
                    // screen can read it on start.
                    EventBus.getDefault().postSticky(state.compareList)
                    startActivityAsModal(Intent(requireContext(), CompareActivity::class.java))
                }
                AlgoliaResultState.NavigateToCartState -> startActivityAsModal(Intent(requireContext(), CartActivity::class.java))
                is AlgoliaResultState.ErrorState -> showAppDialog(state.error)
                // This state carries no error, so a default error model is shown.
                AlgoliaResultState.UpdateQuantityFailedState -> showAppDialog(KmmErrorWrapperModel())
                // These states need no UI change beyond the progress bar set above.
                AlgoliaResultState.AddedInCart, AlgoliaResultState.LoadingState -> {}
            }
        }
    }

    // region Results
    private val applicationId = ApplicationID("YOUR_ALGOLIA_APP_ID")
    /**
     * Used both for the search client and for registerInsights.
     */
    private val apiKey = APIKey("YOUR_ALGOLIA_SEARCH_API_KEY")
    /**
     * Insights events are tied to this index name even when the search runs on a sorted replica.
     */
    private val productsIndex = IndexName("prod_GR_spryker")
    /**
     * One client serves every HitsSearcher created by search().
     */
    private val client = AlgoliaClientConfig.clientSearch(applicationId, apiKey)
    /**
     * Starts as Main and is overwritten from the search request and from each request returned by
     * the filtering screen.
     */
    private var indexType = AlgoliaIndexEnum.Main
    /**
     * Replaced, not mutated, on return from filtering; search() connects whichever instance is
     * current.
     */
    private var filterState = FilterState()
    /**
     * Slider ranges per attribute, passed through unchanged to the filtering screen.
     */
    private var sliderValues = HashMap<Attribute, ArrayList<Float>>()
    /**
     * Null until the first search; replaced and the old one cancelled on every search().
     */
    private var searcher: HitsSearcher? = null
    /**
     * Collects every connection made in search(); it is disconnected before each new search and in
     * onDestroyView, so only the current searcher feeds the views.
     */
    private val connections = ConnectionHandler()

    /**
     * Both view types use the same layout. The adapter is lazy, so productListener, declared
     * below, is already set when onViewCreated first reads it.
     */
    private val adapter by lazy { ProductAdapter(R.layout.list_item_search_product, R.layout.list_item_search_product, productListener) }

    /**
     * Inflates the layout and keeps the binding until onDestroyView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_algolia_results, container, false)
        binding = ProductListBinding2.bind(view)
        return view
    }

    /**
     * The order matters: the search request's index, filters and ranges are applied before
     * search() reads them, and the view is wired before results can arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchRequest?.let { request ->
            indexType = request.getIndexType()
            filterState = request.getFilterState()
            sliderValues = request.getSelectedSliderValues()
        }
        // The title falls back from the preselected category name to the query text, then to the
        // category name, then to the virtual category name.
        binding?.let { binding ->
            binding.title.text = searchRequest?.getPreSelectedCategoryName() ?: searchRequest?.getQuery()
                ?: category?.name ?: virtualCategoryName
            // Each button gets its own listener that disables it for 400 ms after a click, so a
            // quick second tap is ignored.
            binding.backButton.setOnClickListener(ThrottledBackClickListener(binding.backButton, 400, this))
            binding.filters.setOnClickListener(ThrottledFiltersClickListener(binding.filters, 400, this))
            binding.filterFloating.setOnClickListener(ThrottledFiltersClickListener2(binding.filterFloating, 400, this))
            binding.compareFloating.setOnClickListener(ThrottledCompareClickListener(binding.compareFloating, 400, this))
            binding.compareSticky.setOnClickListener(ThrottledCompareClickListener2(binding.compareSticky, 400, this))
            binding.removeCompareItems.setOnClickListener(ThrottledClearListClickListener(binding.removeCompareItems, 400, this))
            binding.productsRecyclerView.setGridAdapter(adapter)
        }
        // The list's views, clicks and conversions go to Insights, as the filtering screen's do.
        registerInsights(requireContext(), applicationId, apiKey, productsIndex, UserSingleton.sharedInstance.insightsConfiguration)
        viewModel.init()
        (category?.id ?: searchRequest?.getPreSelectedCategoryId()?.toIntOrNull())?.let { loadCategoryFilters(it) }
        // Category filters are requested above but arrive later and only feed the filtering screen
        // and facet list; the search does not wait for them.
        search()
    }

    override fun onResume() {
        // removeStickyEvent consumes the request, so it acts once; a request whose
        // shouldSearchAgain is false is still removed but changes nothing.
        super.onResume()
        // The filtering screen answers with a sticky request: its filters, sort index and ranges.
        EventBus.getDefault().removeStickyEvent(SearchRequest2::class.java)?.takeIf { it.getShouldSearchAgain() }?.let { request ->
            indexType = request.getIndexType()
            // All three values are replaced before search(), so the new searcher reads one
            // consistent set.
            filterState = request.getFilterState()
            sliderValues = request.getSelectedSliderValues()
            search()
        }
    }

    override fun onDestroyView() {
        // The connections and the searcher are stopped before the binding is cleared, so no
        // connection writes into a view that is going away.
        connections.disconnect()
        searcher?.cancel()
        binding = null
        super.onDestroyView()
    }

    /**
     * The repository's callbacks are moved onto the main dispatcher. Success stores the filters,
     * publishes them and shows or hides the facet list; failure shows an error dialog.
     */
    private fun loadCategoryFilters(categoryId: Int) {
        KmmCategoriesRepository().getCategoryFilters(categoryId,
            { response -> MainScope().launch(Dispatchers.Main) { CategoryFiltersSuspendLambda(this@AlgoliaResultsFragment, response)() } },
            { error -> MainScope().launch(Dispatchers.Main) { FiltersErrorSuspendLambda(this@AlgoliaResultsFragment, error)() } }
        )
    }

    /** The query of this screen's input: the search text, the category or the virtual category's query. */
    private fun baseQuery(): Query {
        // A virtual category uses its own query unchanged, as a data-class copy, so the searcher
        // never works on the stored request's instance.
        virtualCategoryRequest?.let { return it.query.copy() }
        // Default filters from AlgoliaSearchHelper, plus a category filter when a category id can
        // be found.
        val facetFilters = ArrayList(AlgoliaSearchHelper.getDefaultFilters())
        (category?.id ?: searchRequest?.getPreSelectedCategoryId()?.toIntOrNull())?.let {
            facetFilters.add(getCategoryFiltersForAllSeen(it))
        }
        // facets "*" asks for every facet, so facet stats reach the filtering screen. Distinct(1)
        // keeps one hit per distinct group, and clickAnalytics makes responses carry a query ID
        // for click events.
        return Query(query = searchRequest?.getQuery(), facetFilters = facetFilters, facets = setOf(Attribute("*")), distinct = Distinct(1), clickAnalytics = true)
    }

    /**
     * Each call tears down the previous searcher and its connections before building the next, so
     * only one searcher updates the adapter at a time.
     */
    private fun search() {
        val query = baseQuery()
        connections.disconnect()
        searcher?.cancel()
        // The index follows indexType, so a sort chosen on the filtering screen switches to that
        // index.
        searcher = HitsSearcher(client, IndexName(indexName(indexType)), query).also { hits ->
            connections += hits.connectFilterState(filterState)
            // The old tracker is disconnected before a new one is attached, so views are not
            // reported twice.
            adapter.tracker?.disconnect()
            adapter.tracker = HitsTracker(EventName("Hits Viewed"), hits, sharedInsights(productsIndex)).apply { connect() }
            // The stats view is cast to the type StatsConnector can drive; if the binding is gone
            // or the view is of another type, stats are skipped.
            @Suppress("UNCHECKED_CAST")
            val statsView = binding?.stats as? AlgoliaStatsTextView<String>
            // Both the connector and its view connection are added, so the next search or
            // onDestroyView disconnects them.
            statsView?.let { view -> StatsConnector(hits).also { connections += it; connections += it.connectView(view) } }
            hits.response.subscribe { showResults(it) }
            // Starts the request; the response arrives through the subscription above.
            hits.searchAsync()
        }
    }

    private fun showResults(response: ResponseSearch?) {
        // A null response, as before the first answer, leaves the list unchanged.
        response ?: return
        // Hits are decoded with the API model's serializer and then mapped to ProductModel.
        val products = response.hits.deserialize(AlgoliaApiProductModel.serializer()).map { it.toProductModel() }
        // Only items whose forbiddenItem is exactly "true" are dropped; null or any other value is
        // kept.
        adapter.submitList(products.filter { it.forbiddenItem != "true" })
        // Cleared only after real results, so LoadingStateSuspendLambda shows no loading bar
        // before the first load.
        isFirstLoad = false
    }

    private fun showCompareCount(count: Int) {
        // At zero the floating compare button is hidden, but the sticky text still shows the
        // count.
        binding?.compareFloating?.visibility = if (count > 0) View.VISIBLE else View.GONE
        binding?.compareStickyText?.text = count.toString()
    }

    /**
     * Items arrive as Any, so each handler checks for ProductModel and ignores anything else;
     * there is no selection controller.
     */
    private val productListener = object : ItemsView<Any> {
        override fun getSelectionController(): FacetListAdapter? = null

        override fun onItemSelect(element: Any, position: Int?) {
            if (element is ProductModel) {
                // The product screen gets skuAlt, not sku, under the PRODUCT_ID_TAG extra.
                startActivityAsModal(Intent(requireContext(), ProductActivity::class.java).putExtra("PRODUCT_ID_TAG", element.skuAlt))
            }
        }

        // A favourite is toggled only when sku is non-null; position lets the answer refresh just
        // that row.
        override fun onItemClick(element: Any, position: Int?) {
            (element as? ProductModel)?.sku?.let { viewModel.onFavoritesClick(it, position) }
        }

        override fun onItemLongClick(element: Any, position: Int?) {
            if (element is ProductModel) {
                // A null sku is sent as an empty string, with the product's category, tag and
                // sticker ids.
                viewModel.onCompareClick(element.sku ?: "", position, element.categoryIDS, element.tagIds, element.stickerIds)
            }
        }

        override fun onItemSwipe(element: Any, position: Int?) {
            if (element is ProductModel) {
                // A null vendor id is sent as an empty string, together with the raw object ID.
                viewModel.onCartClick(element.vendorProductID ?: "", element.objectID.raw, null)
            }
        }

        // The variant is not used; picking one opens the product just as a tap does.
        override fun onVariantSelected(element: Any, position: Int?, variant: ItemVariant) {
            onItemSelect(element, position)
        }
    }

    /** The index of each sort: the main index, or its replica sorted by price or discount. */
    private fun indexName(type: AlgoliaIndexEnum) = when (type) {
        // Main is the same index as productsIndex; each other sort maps to its own replica name.
        AlgoliaIndexEnum.Main -> "prod_GR_spryker"
        AlgoliaIndexEnum.PriceAscending -> "prod_GR_spryker_search-result-data.price_asc"
        AlgoliaIndexEnum.PriceDescending -> "prod_GR_spryker_search-result-data.price_desc"
        AlgoliaIndexEnum.SalesDiscount -> "prod_GR_spryker_search-result-data.discount_desc"
    }
    // endregion

    // Comparator to sort ProductModel objects according to the order their sku appears in selectedProductIds
    internal class ProductModelComparator(private val fragment: AlgoliaResultsFragment) : Comparator<ProductModel?> {
        override fun compare(
            o1: ProductModel?,
            o2: ProductModel?
        ): Int {
            // indexOf gives -1 for a sku not in the list, so such products sort first. With ids
            // [B, A], B gets 0, A gets 1 and C gets -1, giving C, B, A; if selectedProductIds is
            // null, both indexes are null and compareValues returns 0.
            val index1: Int? = fragment.selectedProductIds?.indexOf(o1?.sku)
            val index2: Int? = fragment.selectedProductIds?.indexOf(o2?.sku)
            return compareValues(index1, index2)
        }
    }

    /**
     * Expands the app bar on run; does nothing once the binding is cleared.
     */
    private class ExpandAppBarRunnable(private val fragment: AlgoliaResultsFragment) : Runnable {
        override fun run() {
            val binding = fragment.getBinding()
            binding?.appBar?.setExpanded(true)
        }
    }

    /**
     * Collapses the app bar on run; does nothing once the binding is cleared.
     */
    private class CollapseAppBarRunnable(private val fragment: AlgoliaResultsFragment) :
        Runnable {
        override fun run() {
            val binding = fragment.getBinding()
            binding?.appBar?.setExpanded(false)
        }
    }

    /**
     * The seen set sits in a Ref so one set is shared by every call in a filtering pass. The first
     * product with each sku is kept: skus A, B, A give true, true, false, and a null sku counts as
     * a value, so only the first null is kept.
     */
    internal class DistinctProductFilter(private val seenIds: Ref.ObjectRef<MutableSet<String?>>) : Function1<ProductModel, Boolean> {
        override fun invoke(product: ProductModel): Boolean {
            return if (seenIds.element.contains(product.sku)) {
                false // Duplicate, filter out
            } else {
                seenIds.element.add(product.sku) // Add the sku to the set
                true // Unique, keep it
            }
        }
    }

    /**
     * Only the refresh state is read; append and prepend load states have no effect here.
     */
    private class LoadingStateSuspendLambda(
        private val fragment: AlgoliaResultsFragment
    ) : Function1<CombinedLoadStates, Unit> {
        override fun invoke(state: CombinedLoadStates) {
            // The progress bar is shown for a Loading refresh only after the first load, so the first load never
            // shows it from here.
            if (state.refresh is LoadState.Loading && !fragment.isFirstLoad) {
                fragment.showProgressBar(true)
            }

            // Every refresh state other than Loading hides the progress bar and marks pendingReload, whatever
            // the first-load flag is.
            if (state.refresh !is LoadState.Loading) {
                fragment.showProgressBar(false)
                fragment.pendingReload = true
            }
        }
    }
    /**
     * Same rule as DistinctProductFilter: the first product per sku, null included, is kept, and
     * later ones are dropped through the shared set.
     */
    private class DistinctProductCategoriesFilter(private val seenIds: Ref.ObjectRef<MutableSet<String?>>) :
        Function1<ProductModel, Boolean> {
        override fun invoke(product: ProductModel): Boolean {
            return if (seenIds.element.contains(product.sku)) {
                false // Duplicate, skip
            } else {
                seenIds.element.add(product.sku) // Add SKU to set
                true // Keep the item
            }
        }
    }



    /**
     * Disables its button on click, re-enables it after delay milliseconds, then asks to clear the
     * compare list.
     */
    private class ThrottledClearListClickListener : View.OnClickListener {
        private val delay: Long
        private val targetView: View
        private val fragment: AlgoliaResultsFragment

        constructor(view: View, delay: Long, fragment: AlgoliaResultsFragment) {
            this.targetView = view
            this.delay = delay
            this.fragment = fragment
        }


        /**
         * Restores the enabled state saved at click time.
         */
        private class EnableViewRunnable6(
            private val view: View,
            private val originalState: Boolean
        ) : Runnable {
            override fun run() {
                view.isEnabled = originalState
            }
        }

        /**
         * Clicks on a disabled view are ignored, which is what makes the throttle work.
         */
        override fun onClick(clickedView: View?) {
            if (!targetView.isEnabled) {
                return
            }

            // This is always true here, because the check above returned on false, so the runnable
            // re-enables the button. With a delay of 400, a tap at 0 ms disables it, a tap at 200
            // ms is ignored, and from 400 ms taps work again.
            val originalState: Boolean = targetView.isEnabled
            targetView.isEnabled = false

            // Handler() binds to the looper of the click's thread, the main thread, so the
            // re-enable runs there.
            Handler().postDelayed(EnableViewRunnable6(targetView, originalState), delay)

            fragment.showClearListDialog()
        }
    }

    /**
     * Same throttle for the sticky compare bar; opens the compare list through the view model.
     */
    private class ThrottledCompareClickListener2 : View.OnClickListener {
        private val delay: Long
        private val targetView: View
        private val fragment: AlgoliaResultsFragment

        constructor(view: View, delay: Long, fragment: AlgoliaResultsFragment) {
            this.targetView = view
            this.delay = delay
            this.fragment = fragment
        }


        private class EnableViewRunnable5(
            private val view: View,
            private val originalState: Boolean
        ) : Runnable {
            override fun run() {
                view.isEnabled = originalState
            }
        }

        override fun onClick(clickedView: View?) {
            if (!targetView.isEnabled) {
                return
            }

            val originalState: Boolean = targetView.isEnabled
            targetView.isEnabled = false

            Handler().postDelayed(EnableViewRunnable5(targetView, originalState), delay)

            fragment.getViewModel().onCompareProductListClicked()
        }
    }

    /**
     * Same throttle for the floating compare button; also opens the compare list through the view
     * model.
     */
    private class ThrottledCompareClickListener : View.OnClickListener {
        private val delay: Long
        private val targetView: View
        private val fragment: AlgoliaResultsFragment

        constructor(view: View, delay: Long, fragment: AlgoliaResultsFragment) {
            this.targetView = view
            this.delay = delay
            this.fragment = fragment
        }


        private class EnableViewRunnable4(
            private val view: View,
            private val originalState: Boolean
        ) : Runnable {
            override fun run() {
                view.isEnabled = originalState
            }
        }

        override fun onClick(clickedView: View?) {
            if (!targetView.isEnabled) {
                return
            }

            val originalState: Boolean = targetView.isEnabled
            targetView.isEnabled = false

            Handler().postDelayed(EnableViewRunnable4(targetView, originalState), delay)

            fragment.getViewModel().onCompareProductListClicked()
        }
    }

    /**
     * Same throttle for the floating filter button; opens the filtering screen.
     */
    private class ThrottledFiltersClickListener2 : View.OnClickListener {
        private val delay: Long
        private val targetView: View
        private val fragment: AlgoliaResultsFragment

        constructor(view: View, delay: Long, fragment: AlgoliaResultsFragment) {
            this.targetView = view
            this.delay = delay
            this.fragment = fragment
        }


        private class EnableViewRunnable3(
            private val view: View,
            private val originalState: Boolean
        ) : Runnable {
            override fun run() {
                view.isEnabled = originalState
            }
        }

        override fun onClick(clickedView: View?) {
            if (!targetView.isEnabled) {
                return
            }

            val originalState: Boolean = targetView.isEnabled
            targetView.isEnabled = false

            Handler().postDelayed(EnableViewRunnable3(targetView, originalState), delay)

            fragment.openFilters()
        }
    }

    /**
     * Same throttle for the toolbar filter button; opens the filtering screen.
     */
    private class ThrottledFiltersClickListener : View.OnClickListener {
        private val delay: Long
        private val targetView: View
        private val fragment: AlgoliaResultsFragment

        constructor(view: View, delay: Long, fragment: AlgoliaResultsFragment) {
            this.targetView = view
            this.delay = delay
            this.fragment = fragment
        }


        private class EnableViewRunnable2(
            private val view: View,
            private val originalState: Boolean
        ) : Runnable {
            override fun run() {
                view.isEnabled = originalState
            }
        }

        override fun onClick(clickedView: View?) {
            if (!targetView.isEnabled) {
                return
            }

            val originalState: Boolean = targetView.isEnabled
            targetView.isEnabled = false

            Handler().postDelayed(EnableViewRunnable2(targetView, originalState), delay)

            fragment.openFilters()
        }
    }

    /**
     * Same throttle for the back button, so a double tap cannot go back twice.
     */
    private class ThrottledBackClickListener : View.OnClickListener {
        private val delay: Long
        private val targetView: View
        private val fragment: AlgoliaResultsFragment

        constructor(view: View, delay: Long, fragment: AlgoliaResultsFragment) {
            this.targetView = view
            this.delay = delay
            this.fragment = fragment
        }


        private class EnableViewRunnable(
            private val view: View,
            private val originalState: Boolean
        ) : Runnable {
            override fun run() {
                view.isEnabled = originalState
            }
        }

        override fun onClick(clickedView: View?) {
            if (!targetView.isEnabled) {
                return
            }

            val originalState: Boolean = targetView.isEnabled
            targetView.isEnabled = false

            Handler().postDelayed(EnableViewRunnable(targetView, originalState), delay)

            // Goes through the fragment's onBackPressed, which forwards to onBackPressed2.
            fragment.onBackPressed()
        }
    }

    /**
     * Shows the category-filter load error; run on the main dispatcher from loadCategoryFilters.
     */
    private class FiltersErrorSuspendLambda(
            private val fragment: AlgoliaResultsFragment,
            private val model: KmmErrorWrapperModel
    ) : Function0<Unit> {
        override fun invoke() {
            fragment.showAppDialog(model)
        }
    }

    private class CategoryFiltersSuspendLambda(
        private val fragment: AlgoliaResultsFragment,
        private val response: KmmCategoryFiltersResponse
    ) : Function0<Unit> {
        override fun invoke() {
            fragment.applyCategoryFilters(response.data)
            // orEmpty turns null data into an empty list, so searchState never holds null while
            // categoryFilters may.
            fragment.getSearchState().value = ArrayList(response.data.orEmpty())
            fragment.showFacets(response.data)
        }
    }

}
