/*
 * Runs an as-you-type search screen. Each change to the query sends one MultiSearcher request that
 * covers a products index and a suggestions index. The two responses reach handlers through stored
 * subscriptions, and those handlers fill two adapters that share a single ConcatAdapter with a
 * search-history adapter. A submitted query is added to history and resolved to categories;
 * AlgoliaSmartSearchHelper then turns those categories into a result Intent for the host activity
 * before the screen closes. Picking a product records an Insights click and opens the product
 * screen, with an age confirmation first for adult items. Searchers live as long as the fragment,
 * while subscriptions and the tracker are tied to the view's lifetime.
 */
package gr.valdato.MVI_Base_Android.Algolia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.algolia.instantsearch.android.list.autoScrollToStart
import com.algolia.instantsearch.insights.registerInsights
import com.algolia.instantsearch.insights.sharedInsights
import com.algolia.instantsearch.searcher.hits.addHitsSearcher
import com.algolia.instantsearch.searcher.multi.MultiSearcher
import com.algolia.instantsearch.tracker.HitsTracker
import com.algolia.search.client.ClientSearch
import com.algolia.search.helper.deserialize
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.IndexName
import com.algolia.search.model.indexing.Indexable
import com.algolia.search.model.insights.EventName
import com.algolia.search.model.response.ResponseSearch
import com.algolia.search.model.search.Query
import com.algolia.search.model.settings.Distinct
import com.valdato.radsystem.organisms.generalUse.searchView.RADSearchView
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.activities.ProductActivity
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.valdato.MVI_Base_Android.helpers.showShopflixExtendedDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.helpers.startActivityAsModal
import gr.valdato.MVI_Base_Android.models.base.AlertActionsModel
import gr.valdato.MVI_Base_Android.models.base.AlertStringsModel
import gr.valdato.MVI_Base_Android.singletons.UserSingleton
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmSearchCategory
import gr.valdato.kmmsharedmodule.base.communication.customModels.SearchDirectionsType
import gr.valdato.kmmsharedmodule.base.communication.repositories.algoliaSearch.AlgoliaHistoryRepository
import gr.valdato.kmmsharedmodule.base.logic.algoliaSearch.AlgoliaSmartSearchHelper
import gr.shopflix.mobileApp.R
import app.search.ItemListener
import app.search.QueryAdapter
import app.search.SearchHeaderItem
import app.search.SearchResultsAdapter
import app.search.toProductModel
import app.search.ui.BaseFragment
import app.ui.binding.SearchPanelBinding
import theme.ThemeManager
import logging.Logger2

/**
 * One ItemListener serves all three adapters, so the click and select callbacks below tell rows
 * apart by their runtime type.
 */
class AlgoliaSearchFragment : BaseFragment(), ItemListener<Any> {
    /**
     * Set in onCreateView. All view access below uses safe calls, so a call that runs with no
     * bound view does nothing.
     */
    private var binding: SearchPanelBinding? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_algolia_search, container, false)
        binding = SearchPanelBinding.bind(view)
        return view
    }

    /**
     * The searchers are fields and outlive the view, and setupViews subscribes again when the view
     * is recreated. Unsubscribing here stops handlers from stacking up and from touching a view
     * that is gone. Cancelling first stops in-flight requests from delivering late responses.
     */
    override fun onDestroyView() {
        multiSearcher.cancel()
        suggestionsSearcher.cancel()
        productsSearcher.cancel()
        suggestionsSearcher.response.unsubscribe(suggestionsSubscription)
        productsSearcher.response.unsubscribe(productsSubscription)
        hitsTracker?.disconnect()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupInsights()
        setupViews()
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * Converts the category results into KmmSearchCategory objects and lets
     * AlgoliaSmartSearchHelper pick one outcome. Each outcome except NoSearch puts RESULT_OK and
     * its extras on the activity and then navigates back.
     */
    private fun applyCategories(query: String?, categories: ArrayList<CategoryModel>) {
        val searchCategories = categories.map {
            KmmSearchCategory().apply {
                id = it.searchResultData?.categoryId
                name = it.searchResultData?.categoryName
                // A category counts as final only when children is exactly 1; a missing
                // searchResultData gives false.
                isFinal = it.searchResultData?.children == 1
            }
        }

        // The progress bar that search() turned on is hidden before branching. With NoSearch the
        // screen therefore stays open and idle.
        AlgoliaSmartSearchHelper.getSearchDirections(query, searchCategories).let { searchDirections ->
            showProgressBar(false)
            when (searchDirections.searchType) {
                SearchDirectionsType.NoSearch -> {
                    return
                }
                SearchDirectionsType.AllCategories -> {

                    val intent = Intent().apply {
                        val searchTerm = searchDirections.searchTerm
                        // If the helper supplies no rewritten term, the raw typed query is
                        // returned.
                        putExtra("STRING_QUERY", searchTerm ?: query)
                    }

                    activity?.setResult(Activity.RESULT_OK, intent)
                    onBackPressed2()
                }
                SearchDirectionsType.PreselectedCategory -> {
                    val intent = Intent().apply {
                        putExtra("CATEGORY_ID", searchDirections.categoryId)
                        putExtra("CATEGORY_NAME", searchDirections.categoryName)
                        val searchTerm = searchDirections.searchTerm
                        putExtra("STRING_QUERY",  searchTerm ?: query)
                        putExtra("SINGLE_CATEGORY", false)

                    }
                    activity?.setResult(Activity.RESULT_OK, intent)
                    onBackPressed2()

                }
                // This outcome sends only the category id and name with SINGLE_CATEGORY true; no
                // STRING_QUERY is included.
                SearchDirectionsType.SingleCategory -> {
                    val intent = Intent().apply {
                        putExtra("CATEGORY_ID", searchDirections.categoryId)
                        putExtra("CATEGORY_NAME", searchDirections.categoryName)
                        putExtra("SINGLE_CATEGORY", true)
                    }
                    activity?.setResult(Activity.RESULT_OK, intent)
                    onBackPressed2()
                }
            }
        }
    }

    private val applicationId = ApplicationID("YOUR_ALGOLIA_APP_ID")
    private val apiKey = APIKey("YOUR_ALGOLIA_SEARCH_API_KEY")
    private val productsIndex = IndexName("prod_GR_spryker")
    private val suggestionsIndex = IndexName("prod_GR_spryker_query_suggestions")
    /**
     * A single client per fragment instance, shared by the MultiSearcher and therefore by both
     * searchers.
     */
    private val client = AlgoliaClientConfig.clientSearch(applicationId, apiKey)

    /**
     * Stays null until setupInsights runs, so each use goes through a safe call.
     */
    var hitsTracker: HitsTracker? = null

    /**
     * clickAnalytics makes responses carry the query ID that Insights click events refer to.
     * Distinct(1) keeps one hit per distinct group. Only product results get the default facet
     * filters.
     */
    private val productQuery = Query(
        hitsPerPage = 5,
        clickAnalytics = true,
        distinct = Distinct(1),
        facetFilters = AlgoliaSearchHelper.getDefaultFilters(),
        analyticsTags = listOf("android")
    )

    companion object {
        fun newInstance() = AlgoliaSearchFragment()
    }

    /**
     * The MultiSearcher sends both child searchers in one network call. Its setQuery applies the
     * same text to both of them.
     */
    private val multiSearcher = MultiSearcher(client)
    private val productsSearcher = multiSearcher.addHitsSearcher(index = productsIndex, query = productQuery)
    private val suggestionsSearcher = multiSearcher.addHitsSearcher(
        index = suggestionsIndex,
        query = Query(
            hitsPerPage = 5,
            clickAnalytics = true,
            distinct = Distinct(1),
            analyticsTags = listOf("android")
        )
    )
    private val historyAdapter = QueryAdapter(listener = this)
    private val productsAdapter = SearchResultsAdapter<Indexable>(listener = this)
    private val suggestionsAdapter = SearchResultsAdapter<Indexable>(listener = this)
    /**
     * The order fixes the list layout: history rows come first, then suggestions, then products.
     * updateEmptyState uses the combined itemCount.
     */
    private val concatAdapter = ConcatAdapter(historyAdapter, suggestionsAdapter, productsAdapter)

    /**
     * History is left in place. updateEmptyState may then refill it with the full, unfiltered
     * history.
     */
    private fun clearResults() {
        productsAdapter.items = null
        productsAdapter.notifyDataSetChanged()
        suggestionsAdapter.items = null
        suggestionsAdapter.notifyDataSetChanged()
        updateEmptyState()
    }

    /**
     * The primary action saves overEighteen as true. onItemSelect reads that flag, so later adult
     * products open with no dialog.
     */
    private fun showAdultContentAlert(element: ProductModel){
        val alertMessagesModel = AlertStringsModel(
            title = getString(R.string.adult_content_alert_title),
            message = getString(R.string.adult_content_alert_message),
            null,
            primaryText = getString(R.string.adult_content_alert_first_option)
        )

        val alertActionsModel = AlertActionsModel(
            primaryAction = {
                SharedPreferencesUtil.saveSharedPreference(true, "overEighteen", context)
                val productIntent = Intent(context, ProductActivity::class.java)
                productIntent.putExtra("PRODUCT_ID_TAG", element.skuAlt)
                this.startActivityAsModal(productIntent)
            })

        showShopflixExtendedDialog(R.drawable.ic_explicit_red, alertMessagesModel, alertActionsModel, true)
    }

    /**
     * Order matters here. sharedInsights(productsIndex) fetches the instance that registerInsights
     * has just registered for that index.
     */
    private fun setupInsights() {
        val context = requireContext()

        registerInsights(
            context = context,
            applicationId = applicationId,
            apiKey = apiKey,
            indexName = productsIndex,
            insightsConfiguration = UserSingleton.sharedInstance.insightsConfiguration
        )

        hitsTracker = HitsTracker(
            eventName = EventName("Hits Viewed"),
            searcher = productsSearcher,
            insights = sharedInsights(productsIndex)
        ).apply {
            // connect links the tracker to productsSearcher responses, and onDestroyView
            // disconnects it.
            connect()
        }
    }

    private fun setupViews() {
        adjustTransferToolbar()
        binding?.rootView?.setBackgroundColor(
            ThemeManager.colors.surfacesBackground.toColorInt()
        )
        binding?.recyclerView?.apply {
            itemAnimator = null
            adapter = concatAdapter
            layoutManager = LinearLayoutManager(requireContext())

            // Makes the list jump back to the top whenever the concatenated data changes, so fresh
            // results are not shown scrolled partway down.
            autoScrollToStart(concatAdapter)
        }
        binding?.searchView?.setQueryHint(getString(R.string.find_anything_at_shopflix))
        binding?.searchView?.setSearchIconColor(ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt())

        val fuxia_icon = R.drawable.ic_fuxia_delete_text


        binding?.searchView?.binding?.let { binding ->
            binding.closeButton.setImageResource(fuxia_icon)
        }

        // onSearchAction fires for query changes. Only when isFinalSearch is set and the text is
        // not blank does it run the category search, while updateQuery runs every time to refresh
        // history, suggestions and products.
        binding?.searchView?.searchListener = (object : RADSearchView.SearchListener {
            override fun onQueryCleared() {
                binding?.searchView?.setLoading(false)
            }

            override fun onSearchPending() {
                binding?.searchView?.setLoading(true)
            }

            override fun onSearchAction(query: String, isFinalSearch: Boolean) {
                binding?.searchView?.setLoading(false)

                // The trim check rejects input made only of whitespace, such as "   ".
                if (isFinalSearch && query.isNotEmpty() && query.trim().toString().isNotEmpty()) {
                    search(query = query)
                }

                updateQuery(query = query)
            }
        })

        // Hidden until updateEmptyState decides whether there are any rows to show.
        binding?.listCard?.visibility = View.GONE

        // Repeated taps within 400 ms trigger only one back navigation.
        binding?.cancelButton?.let { it.setOnClickListener(ClickDelayListener(it, 400L, this)) }
        // Subscribing before updateEmptyState means the first responses go straight to the
        // adapters.
        subscribeToResponses()

        updateEmptyState()

        showKeyboard(binding?.searchView?.binding?.searchField, requireContext())
    }


    private fun showKeyboard(view: View?, context: Context) {
        view?.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Hits are deserialized and mapped to ProductModel, and items whose forbiddenItem is "true"
     * are dropped. A header row is then added at index 0. Example: 5 hits with 1 forbidden give 4
     * products plus the header, which is 5 rows. A null response still leaves the header alone, so
     * the list counts as non-empty.
     */
    private fun handleProductHits(search: ResponseSearch?) {
        val hits = search?.hits?.deserialize(AlgoliaApiProductModel.serializer())
        Logger2.instance.log("got product hits ${hits?.size ?: 0}")
        val products = hits?.map { it.toProductModel() } ?: emptyList()

        val items = ArrayList<Any>(products.filter { it.forbiddenItem != "true" })
        items.add(0, SearchHeaderItem(getString(R.string.products)))
        productsAdapter.items = items
        productsAdapter.notifyDataSetChanged()
        updateEmptyState()
    }

    /**
     * Unlike products, a null response leaves the previous suggestions as they were, and no header
     * row is added.
     */
    private fun handleSuggestionHits(search: ResponseSearch?) {
        val hits = search?.hits?.deserialize(SuggestionModel.serializer())
        Logger2.instance.log("got suggestion hits ${hits?.size ?: 0}")
        hits?.let {
            suggestionsAdapter.items = ArrayList(it)
            suggestionsAdapter.notifyDataSetChanged()
            updateEmptyState()
        }
    }

    /**
     * History is written before the category lookup. The progress bar shown here is hidden only in
     * applyCategories, when the callback arrives.
     */
    private fun search(query: String?) {
        showProgressBar(true)
        query?.let { AlgoliaHistoryRepository.addToSearchHistory(searchTerm = it) }
        AlgoliaSearchHelper.searchCategories(query) { categories ->
            applyCategories(query, categories)
        }
    }

    /**
     * A non-empty query narrows history to matching terms and starts one async multi-search. A
     * null or empty query clears the result adapters.
     */
    private fun updateQuery(query: String?) {
        query.let { q ->

            if (!q.isNullOrEmpty()) {
                historyAdapter.setItems(ArrayList(AlgoliaHistoryRepository.getSearchHistory(q)))
                historyAdapter.notifyDataSetChanged()
                multiSearcher.setQuery(query = q)
                multiSearcher.searchAsync()
            } else {
                clearResults()
            }
        }
    }


    /**
     * Kept as fields so that onDestroyView can unsubscribe the same lambda instances that were
     * subscribed. A new lambda would not match them.
     */
    private val suggestionsSubscription: (ResponseSearch?) -> Unit = { handleSuggestionHits(it) }
    private val productsSubscription: (ResponseSearch?) -> Unit = { handleProductHits(it) }

    private fun subscribeToResponses() {
        suggestionsSearcher.response.subscribe(suggestionsSubscription)

        productsSearcher.response.subscribe(productsSubscription)
    }

    // Disables the view for the given delay so repeated taps trigger only one back navigation.
    class ClickDelayListener(
        private val view: View,
        private val delayMs: Long,
        private val fragment: AlgoliaSearchFragment
    ) :
        View.OnClickListener {

        /**
         * Acts only while the view is enabled. It disables the view, schedules it to be re-enabled
         * after delayMs, then navigates back. The captured state is always true because it is read
         * inside the isEnabled check.
         */
        override fun onClick(v: View) {
            if (view.isEnabled) {
                val currentlyEnabled = view.isEnabled
                view.isEnabled = false
                Handler().postDelayed(EnableRunnable(view, currentlyEnabled), delayMs)
                fragment.activity?.onBackPressed()
            }
        }

        /**
         * Restores the captured enabled state. The Handler above posts it to the looper of the
         * thread that handled the click.
         */
        class EnableRunnable(private val view: View, private val enabled: Boolean) : Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    /**
     * Puts the tapped suggestion or history term into the search view; a suggestion with no query
     * sets an empty string. The analytics event is logged for every item type, products included.
     */
    override fun onItemClicked(item: Any) {
        FirebaseUtilities.logEvent(name = "search_autocomplete_selected")
        if (item is SuggestionModel) {
            binding?.searchView?.setQuery(item.query ?: "")
        }
        if (item is String) {
            binding?.searchView?.setQuery(item)
        }
    }

    /**
     * Setting history to null makes updateEmptyState reload the whole unfiltered history, so the
     * removed term disappears.
     */
    override fun onItemRemoved(item: Any) {
        if (item is String) {
            FirebaseUtilities.logEvent(name = "search_delete_selected")
            AlgoliaHistoryRepository.removeFromHistory(searchTerm = item)
            historyAdapter.setItems(null)
        }

        updateEmptyState()
    }

    /**
     * An empty history adapter is refilled with the full history first. The card or the empty
     * layout is then shown based on the total row count across all three adapters.
     */
    private fun updateEmptyState() {
        if (historyAdapter.getItems().isNullOrEmpty()) {
            historyAdapter.setItems(ArrayList(AlgoliaHistoryRepository.getSearchHistory()))
            historyAdapter.notifyDataSetChanged()
        }

        if (concatAdapter.itemCount == 0) {
            binding?.listCard?.visibility = View.GONE
            binding?.emptyListLayout?.visibility = View.VISIBLE
        } else {
            binding?.listCard?.visibility = View.VISIBLE
            binding?.emptyListLayout?.visibility = View.GONE
        }
    }




    /**
     * Selecting a suggestion or history term runs a final category search. Selecting a product
     * records a click, using -1 as the position when none is given, and opens the product, or the
     * age dialog first when needed.
     */
    override fun onItemSelect(element: Any, position: Int?) {
        if (element is SuggestionModel) {
            search(query = element.query)
        }
        if (element is String) {
            search(query = element)
        }
        if (element is ProductModel) {
            FirebaseUtilities.logEvent(name = "search_product_selected")
            hitsTracker?.trackClick(
                hit = element,
                position = position ?: -1,
                eventName = EventName("Hit Clicked")
            )

            // Defaults to false, so adult items prompt for confirmation until the dialog's primary
            // action saves true.
            val boolYouAreOver18 = SharedPreferencesUtil.loadSharedPreference("overEighteen", false, context)

            if (element.adultContent == true && !boolYouAreOver18) showAdultContentAlert(element) else {
                val productIntent = Intent(context, ProductActivity::class.java)
                productIntent.putExtra("PRODUCT_ID_TAG", element.skuAlt)
                this.startActivityAsModal(productIntent)
            }
        }
    }

}
