/*
 * Runs the search filter screen. It reads the sticky SearchState from EventBus and rebuilds the
 * query, FilterState and HitsSearcher from it. After that it wires a StatsConnector, the progress
 * bar and an AlgoliaFilteringFragment to that searcher. FilterActionListener callbacks and
 * CategoryFacets events go to that fragment, while category picks open AlgoliaFilteringFragment2
 * as a pop-up that shares the same searcher, query and FilterState. The save button posts a sticky
 * SearchRequest2 built from the filter state and the fragment's selections, sets RESULT_OK and
 * closes, and a back press submits the fragment's results instead.
 */
package gr.valdato.MVI_Base_Android.Algolia

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.algolia.instantsearch.core.connection.ConnectionHandler
import com.algolia.instantsearch.filter.state.FilterState
import com.algolia.instantsearch.searcher.hits.HitsSearcher
import com.algolia.instantsearch.stats.DefaultStatsPresenter
import com.algolia.instantsearch.stats.StatsConnector
import com.algolia.instantsearch.stats.connectView
import com.algolia.search.client.ClientSearch
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.Attribute
import com.algolia.search.model.IndexName
import com.algolia.search.model.search.Facet
import com.algolia.search.model.search.Query
import com.algolia.search.model.settings.Distinct
import app.search.CategoryFacets
import app.search.FilterActionListener
import app.search.SearchRequest2
import app.search.SearchState
import app.ui.binding.AlgoliaFilteringBinding
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import gr.valdato.MVI_Base_Android.enums.AlgoliaFacetTypeEnum
import gr.valdato.MVI_Base_Android.helpers.addFragmentAsPopUp
import gr.valdato.MVI_Base_Android.helpers.closeFragmentsAndActivity
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoryFilter
import gr.shopflix.mobileApp.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AlgoliaFilteringActivity : BaseActivity(), FilterActionListener {

    /**
     * Read in onCreate; when it is null the activity finishes and neither the connections nor the
     * filtering fragment are set up.
     */
    private var searchState: SearchState? = null

    /**
     * Returns the lateinit connection, so it is usable only after setupConnections has run.
     */
    override val connectionHandler: ConnectionHandler
        get() = connection

    override fun onCategorySelected(
            filter: KmmCategoryFilter,
            selectionType: AlgoliaFacetTypeEnum,
    ) {
        // The pop-up gets the same searcher, query and filterState objects, so its selections
        // change the state this activity later posts.
        addFragmentAsPopUp(
                AlgoliaFilteringFragment2.newInstance(
                        fragmentId = searchState?.fragmentId ?: "",
                        searcher = hitsSearcher,
                        query = query,
                        filterState = filterState,
                        filter = filter,
                        selectionType = selectionType
                ),
                "AllFilters"
        )
    }

    override fun onFacetChanged(
            attribute: Attribute?,
            categoryMobileSelection: Boolean,
            element: Facet,
            selected: Boolean
    ) {
        // Uses the lateinit filteringFragment, which exists only when setupConnections found a
        // SearchState.
        filteringFragment.onFacetChanged(
                attribute = attribute,
                isCategory = categoryMobileSelection,
                element = element,
                selected = selected
        )
    }

    override fun onClear() {
        filteringFragment.connectFilterState()
    }

    override fun onReset() {
        binding?.saveButton?.onResultsLoaded()
    }

    private val applicationId = ApplicationID("YOUR_APPLICATION_ID")
    private val apiKey = APIKey("YOUR_API_KEY")
    private val client = AlgoliaClientConfig.clientSearch(applicationId, apiKey)
    /**
     * Default query; loadInitialState replaces it with the incoming one when present and forces
     * distinct to 1 in both cases.
     */
    private var query = Query(distinct = Distinct(1))
    private var indexName = IndexName("prod_GR_spryker")
    /**
     * This searcher is replaced in loadInitialState, which must run before setupConnections so the
     * connectors bind to the replacement.
     */
    private var hitsSearcher = HitsSearcher(client, indexName, query)
    private lateinit var statsConnector: StatsConnector
    private lateinit var connection: ConnectionHandler
    private var filterState = FilterState()
    private lateinit var filteringFragment: AlgoliaFilteringFragment


    private var binding: AlgoliaFilteringBinding? = null

    /**
     * Set by finishWithFilters so that onBackPressed does not submit the fragment's results again
     * while the screen closes.
     */
    private var isClosing = false

    /**
     * Setup connections to the search drivers (searcher + filterState)
     */
    private fun setupConnections() {
        // The StatsConnector follows hitsSearcher responses, and the view binding is later added
        // to the same connection handler.
        statsConnector = StatsConnector(hitsSearcher)
        connection = ConnectionHandler(statsConnector)
        searchState?.let { state ->
            filteringFragment = AlgoliaFilteringFragment.create(
                    searcher = hitsSearcher,
                    filterState = filterState,
                    filteringEvent = state
            )
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, filteringFragment)
                    .commit()
        }
        // The button stays disabled for 400 ms after each tap, as handled by
        // ApplyFiltersClickListener.
        binding?.saveButton?.let { saveButton ->
            saveButton.setOnClickListener(
                    ApplyFiltersClickListener(
                            view = saveButton,
                            duration = 400,
                            activity = this
                    )
            )
        }
        hitsSearcher.isLoading.subscribe { isLoading ->
            showProgressBar(isLoading)
        }

        // Binds the searcher's stats to the save button through DefaultStatsPresenter, so the
        // button text follows the latest search response.
        binding?.saveButton?.let { saveButton ->
            connection += statsConnector.connectView(
                    view = saveButton,
                    presenter = DefaultStatsPresenter()
            )
        }
    }

    override fun onBackPressed() {
        // Results are submitted only when the filtering fragment is the sole fragment and closing
        // has not started; otherwise the back press behaves as usual.
        if (supportFragmentManager.fragments.let { list ->
                    list.lastOrNull() is AlgoliaFilteringFragment && supportFragmentManager.fragments.let { list -> list.size == 1 } && !isClosing
                }) {
            filteringFragment.submitResults()
        }
        super.onBackPressed()
    }

    /** Main activity flow **/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AlgoliaFilteringBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // Registering lets onEvent receive CategoryFacets; getStickyEvent leaves SearchState
        // posted after this screen reads it.
        EventBus.getDefault().register(this)
        searchState = EventBus.getDefault().getStickyEvent(SearchState::class.java)

        // Order matters: loadInitialState swaps in the final query, filterState and searcher, and
        // setupConnections then binds to them.
        searchState?.let {
            loadInitialState()
            setupConnections()
        } ?: kotlin.run {
            finish()
        }

    }


    override fun onDestroy() {
        binding = null
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** Init **/
    private fun loadInitialState() {
        // The incoming query object is assigned by reference, so setting distinct here also
        // changes it inside the SearchState.
        searchState?.query?.let {
            this.query = it
            query.distinct = Distinct(1)
        }
        // A fresh FilterState is used when the SearchState carries none.
        filterState = searchState?.filterState ?: FilterState()
        hitsSearcher = HitsSearcher(
                client = this.client,
                indexName = this.indexName,
                query = query
        )
    }

    /** Events handling **/
    @Subscribe
    fun onEvent(facets: CategoryFacets) {
        filteringFragment.applyCategoryResults(facets)
    }


    /** Extras **/
    private class ApplyFiltersClickListener(
            private val view: View,
            private val duration: Long,
            private val activity: AlgoliaFilteringActivity
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Taps on a disabled button are ignored, so repeated taps within the delay do not
            // finish the activity twice.
            if (!view.isEnabled) return
            // This is always true because of the check above; ReEnableRunnable restores it after
            // duration milliseconds.
            val enabled = view.isEnabled
            view.isEnabled = false
            // Handler() uses the looper of the calling thread, which for a click is the main
            // thread.
            Handler().postDelayed(ReEnableRunnable(view, enabled), duration)
            FirebaseUtilities.logEvent("filters_applied")
            activity.finishWithFilters()
        }

        private class ReEnableRunnable(private val view: View, private val enabled: Boolean) :
                Runnable {
            override fun run() {
                view.isEnabled = enabled
            }
        }
    }

    /**
     * Post the selected filters and close the activity
     */
    private fun finishWithFilters() {
        // Set first so that a back press during closing skips submitResults.
        isClosing = true

        // Posted sticky so that a reader created later, such as AlgoliaResultsActivity, which
        // removes SearchRequest2 on create, still receives it.
        EventBus.getDefault().postSticky(
                SearchRequest2(
                        null,
                        null,
                        null,
                        filterState = filterState,
                        indexType = filteringFragment.getSelectedIndex(),
                        selectedSliderValues = filteringFragment.getRangeSelections(),
                        shouldSearchAgain = true,
                        categorySearch = filteringFragment.isCategoryEnabled()
                )
        )
        this.setResult(Activity.RESULT_OK)

        closeFragmentsAndActivity(supportFragmentManager.backStackEntryCount > 0)
    }
}
