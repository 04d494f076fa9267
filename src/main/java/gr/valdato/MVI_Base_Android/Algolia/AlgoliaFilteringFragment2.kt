/*
 * Shows the values of one facet attribute as a selectable list inside a filtering screen, with
 * selections kept in a FilterState that the host passes in along with its HitsSearcher.
 * newInstance stores the searcher, query, filter state and category filter; onViewCreated then
 * builds a FacetListConnector whose selection mode follows the filter style, links it and a clear
 * connector to the list and a hidden clear view, and starts a search. Selection changes and clears
 * are reported to the host through FilterActionListener. When showSearch is true, a second
 * FacetsSearcher and list serve typed facet queries, and only one of the two lists is shown at a
 * time. All connections end up in connectionHandler, which onDestroy disconnects.
 */
package gr.valdato.MVI_Base_Android.Algolia

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import app.search.CategoryFilterAdapter
import app.search.FacetListAdapter
import app.search.FacetListener
import app.search.FilterActionListener
import app.search.ui.BaseFragment

import app.ui.binding.ProductSearchBinding

import com.algolia.instantsearch.android.filter.clear.DefaultFilterClearView
import com.algolia.instantsearch.core.connection.ConnectionHandler
import com.algolia.instantsearch.core.selectable.list.SelectionMode
import com.algolia.instantsearch.filter.clear.FilterClearConnector
import com.algolia.instantsearch.filter.clear.connectView
import com.algolia.instantsearch.filter.facet.DefaultFacetListPresenter
import com.algolia.instantsearch.filter.facet.FacetListConnector
import com.algolia.instantsearch.filter.facet.FacetSortCriterion
import com.algolia.instantsearch.filter.facet.connectView
import com.algolia.instantsearch.filter.state.FilterState
import com.algolia.instantsearch.filter.state.groupOr
import com.algolia.instantsearch.searcher.connectFilterState
import com.algolia.instantsearch.searcher.facets.FacetsSearcher
import com.algolia.instantsearch.searcher.hits.HitsSearcher
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.Attribute
import com.algolia.search.model.IndexName
import com.algolia.search.model.response.ResponseSearchForFacets
import com.algolia.search.model.search.Facet
import com.algolia.search.model.search.Query

import com.valdato.radsystem.organisms.generalUse.searchView.RADLoadingSearchStyle
import com.valdato.radsystem.organisms.generalUse.searchView.RADSearchView

import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.enums.AlgoliaFacetTypeEnum
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.valdato.MVI_Base_Android.helpers.initRecyclerShadows
import gr.valdato.MVI_Base_Android.helpers.show
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.MVI_Base_Android.utilities.getAttributeFromFilter
import gr.valdato.MVI_Base_Android.utilities.isCategoryFilter
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.toArrayList
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoryFilter
import gr.valdato.kmmsharedmodule.base.logic.filters.FilterSortingHelper

import gr.shopflix.mobileApp.R

import events.FiltersClearedEvent

import org.greenrobot.eventbus.EventBus

import theme.ThemeManager

import logging.Logger2

class AlgoliaFilteringFragment2 : BaseFragment() {

    /**
     * Collects the connector links made by setupFilterViews and setupFacetSearch; it is replaced
     * on each setup and disconnected in onDestroy.
     */
    private lateinit var connectionHandler: ConnectionHandler
    /**
     * Sent inside FiltersClearedEvent when a category filter is cleared.
     */
    private lateinit var resultsFragmentId: String
    /**
     * Nullable because onDestroyView releases it; every use goes through safe calls, so callbacks
     * that arrive after the view is gone do nothing.
     */
    private var binding: ProductSearchBinding? = null
    private lateinit var categoryFilter: KmmCategoryFilter
    private lateinit var facetType: AlgoliaFacetTypeEnum
    private lateinit var finalSearcher: HitsSearcher
    private lateinit var query: Query
    /**
     * Created only in setupFacetSearch, so it stays null unless showSearch is true, and the safe
     * calls on it then do nothing.
     */
    private var facetsSearcher: FacetsSearcher? = null

    /**
     * Gates the search view and the facet searcher in setupFilterViews; it starts as false.
     */
    private var showSearch: Boolean = false
    private val applicationId = ApplicationID("YOUR_APPLICATION_ID")
    private val apiKey = APIKey("YOUR_SEARCH_API_KEY")
    private val indexName = IndexName("prod_GR_spryker")
    /**
     * This view is never added to the layout and serves only as the click target for
     * DefaultFilterClearView, so performClick on it drives the clear connector. It is lazy because
     * requireContext needs the fragment to be attached.
     */
    val clearView: View by lazy { View(requireContext()) }

    private lateinit var filterState: FilterState // A FilterState will be used to store the filters.
    /**
     * Assigned only when the host activity implements FilterActionListener; any other host is only
     * logged.
     */
    private lateinit var mListener: FilterActionListener
    /**
     * Last text typed into the search view; both adapters return it from getTitle, and it is
     * copied into facetsSearcher.facetQuery.
     */
    private var facetQuery: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FilterActionListener) {
            mListener = context
        } else {
            val errorMessage = "$context must implement FacetFilteringListener"
            DSQApplication.logger.logException(errorMessage, Throwable(errorMessage))
        }
    }

    companion object {

        fun newInstance(
            fragmentId: String,
            searcher: HitsSearcher,
            query: Query,
            filterState: FilterState,
            filter: KmmCategoryFilter,
            selectionType: AlgoliaFacetTypeEnum
        ): AlgoliaFilteringFragment2 {
            // These lateinit fields are set only here. An instance restored by the system has them
            // uninitialized, and closes when its view is created.
            return AlgoliaFilteringFragment2().apply {
                this.resultsFragmentId = fragmentId
                this.finalSearcher = searcher
                this.query = query
                this.filterState = filterState
                this.categoryFilter = filter
                // facetType is stored, but setupFilterViews chooses its connector from
                // categoryFilter.filterStyle instead.
                this.facetType = selectionType
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to container; the fragment manager adds the returned view
        // itself.
        binding = ProductSearchBinding.bind(inflater.inflate(R.layout.fragment_algolia_filtering, container, false))
        return binding?.rootView
    }

    /**
     * Returning true reports that this fragment contributes to the options menu.
     */
    override fun getHasOptionsMenu(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fragment restored by the system has lost the searcher and filter state it was handed,
        // and the host screen builds its filters anew, so this list closes.
        if (!::filterState.isInitialized) {
            parentFragmentManager.popBackStack()
            return
        }
        adjustTransferToolbar()
        setupFilterViews()
    }

    private fun applyRecyclerShadows() {
        initRecyclerShadows(binding?.recyclerView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        // connectionHandler is assigned in setupFilterViews, which a restored fragment skips.
        if (::connectionHandler.isInitialized) connectionHandler.disconnect()
        super.onDestroy()
    }

    override fun getToolbarTitle(): String {
        // Relies on categoryFilter from newInstance.
        return categoryFilter.name.toString()
    }

    fun setupFilterViews() {
        // Tints the clear button with the theme's secondaryBase color.
        binding?.clearButton?.setTextColor(ThemeManager.colors.secondaryBase.toColorInt())
        binding?.clearButton?.apply {
            setOnClickListener {
                // Ignore repeated taps for 400 ms
                if (!isEnabled) return@setOnClickListener
                // The early return means wasEnabled is true here, so after the delay the button is
                // re-enabled only if its alpha is back at 1.0. That happens only when a facet
                // change or onClose called updateClearViewState(true) within the 400 ms; otherwise
                // the 0.6 alpha set below keeps it disabled.
                val wasEnabled = isEnabled
                isEnabled = false
                // A Handler created this way uses the current thread's looper, which for a click
                // listener is the main thread.
                Handler().postDelayed({
                    isEnabled = wasEnabled && alpha == 1.0f
                }, 400)
                FirebaseUtilities.logEvent("filters_cleared")
                // The click makes DefaultFilterClearView notify the FilterClearConnector, which
                // removes this attribute's OR group filters from filterState before the host hears
                // about it.
                clearView.performClick()
                mListener.onClear()
                // Only category filters broadcast FiltersClearedEvent, tagged with
                // resultsFragmentId.
                if (categoryFilter.isCategoryFilter()) {
                    EventBus.getDefault().post(FiltersClearedEvent(resultsFragmentId))
                }
                // Greys the button to 0.6 alpha and disables it until a facet change or onClose
                // reactivates it.
                updateClearViewState(active = false)
            }
        }
        // The button starts inactive because nothing has been selected on this screen yet.
        updateClearViewState(active = false)

        // The attribute both the list connector and the clear group work on.
        val attribute = categoryFilter.getAttributeFromFilter()
        // The main list adapter; its listener passes selection changes on to the host.
        val facetListAdapter = FacetListAdapter(
            categoryFilter = categoryFilter,
            headerAndFooters = ArrayList<CategoryFilterAdapter>(),
            orientation = 1,
            showAll = true,
            isFiltered = false,
            initialFacet = null,
            listener = object : FacetListener<Any> {
                override fun onCategorySelected(filter: KmmCategoryFilter, selection: AlgoliaFacetTypeEnum) {}
                override fun onItemSelect(element: Any, position: Int?) {}
                override fun onClose() {
                    updateClearViewState(active = true)
                }
                override fun getTitle(): String? {
                    return facetQuery
                }
                override fun setExpandedState(adapter: CategoryFilterAdapter, show: Boolean) {}
                // The host gets the change first, then the clear button is reactivated, and the
                // host is asked to reset last.
                override fun onFacetChanged(attribute: Attribute?, categoryMobileSelection: Boolean, element: Facet, selected: Boolean) {
                    mListener.onFacetChanged(attribute, categoryMobileSelection, element, selected)
                    updateClearViewState(active = true)
                    mListener.onReset()
                }
            }
        )
        binding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        binding?.recyclerView?.adapter = facetListAdapter

        // Deferred to the view's message queue so the shadows are set up after the layout manager
        // and adapter assigned above.
        binding?.recyclerView?.post {
            applyRecyclerShadows()
        }

        val clearer = DefaultFilterClearView(clearView)
        // A disjunctive group for the attribute; the clear connector empties exactly this group.
        val attributeGroup = groupOr(attribute)
        val clearConnector = FilterClearConnector(filterState, listOf(attributeGroup))
        // The selection type comes from filterStyle, not from facetType.
        val selectionType = AlgoliaFacetTypeEnum.fromValue(categoryFilter.filterStyle)

        // Null means the style is not handled, which leads to the back press in the else branch.
        val filterConnector = createFinalFacetConnector(selectionType, attribute)
        // Links from an earlier setup are dropped before the handler is replaced, so the same
        // searcher and filter state are not connected twice.
        if (::connectionHandler.isInitialized) connectionHandler.disconnect()
        connectionHandler = ConnectionHandler()

        if (filterConnector != null) {
            // Passing both connectors to the constructor connects them right away.
            val filterConnectionHandler = ConnectionHandler(clearConnector, filterConnector)
            // Fashion sizes follow the shared sort order of their values
            filterConnectionHandler += filterConnector
                .connectView(facetListAdapter) { facetValues ->
                    if (selectionType.isFashionSize()) {
                        // Example: values L, S, M arrive; if the helper returns S, M, L, the list
                        // shows S, M, L. A value missing from the returned array gets index -1 and
                        // moves to the front.
                        val values = facetValues.map { it.first.value }
                        val sortedCategoryValues = FilterSortingHelper.sharedInstance
                            .getSortedValuesArray(selectionType.value, values.toArrayList())
                        facetValues.sortedBy { sortedCategoryValues.indexOf(it.first.value) }
                    } else {
                        facetValues
                    }
                }
            // Links the hidden clear view to the clear connector, which is what the clear button's
            // performClick relies on.
            filterConnectionHandler += clearConnector.connectView(clearer)
            // Only the connections are merged into connectionHandler, so onDestroy disconnects
            // them with the rest.
            connectionHandler += filterConnectionHandler.connections

            // The filter state is connected before the first search, so that search already uses
            // the current selections.
            connectAndSearch()
        } else {
            // For an unsupported filter style the screen is left without showing a list.
            requireActivity().onBackPressed()
        }

        // The search view and the facet searcher are set up only when showSearch is true.
        if (showSearch) {
            setupSearchView()
            setupFacetSearch(attribute, selectionType)
        }
    }

    /**
     * Active means enabled at alpha 1.0; inactive means disabled at 0.6. The click debounce reads
     * alpha 1.0 to tell whether the button was reactivated in the meantime.
     */
    private fun updateClearViewState(active: Boolean) {
        binding?.clearButton?.apply {
            isEnabled = active
            alpha = if (active) {
                1.0f
            } else {
                0.6f
            }
        }
    }

    /**
     * Against finalSearcher, Checkbox, Color and fashion-size styles allow several selections,
     * RadioButton allows one, and any other style gives null.
     */
    private fun createFinalFacetConnector(selectionType: AlgoliaFacetTypeEnum, attribute: Attribute): FacetListConnector? {
        return when (selectionType) {
            AlgoliaFacetTypeEnum.Checkbox -> {
                FacetListConnector(
                    searcher = finalSearcher,
                    filterState = filterState,
                    attribute = attribute,
                    selectionMode = SelectionMode.Multiple
                )
            }
            AlgoliaFacetTypeEnum.RadioButton -> {
                FacetListConnector(
                    searcher = finalSearcher,
                    filterState = filterState,
                    attribute = attribute,
                    selectionMode = SelectionMode.Single
                )
            }
            AlgoliaFacetTypeEnum.Color -> {
                FacetListConnector(
                    searcher = finalSearcher,
                    filterState = filterState,
                    attribute = attribute,
                    selectionMode = SelectionMode.Multiple
                )
            }
            else -> when {
                selectionType.isFashionSize() -> {
                    FacetListConnector(
                        searcher = finalSearcher,
                        filterState = filterState,
                        attribute = attribute,
                        selectionMode = SelectionMode.Multiple
                    )
                }
                else -> null
            }
        }
    }

    /**
     * Same mapping as createFinalFacetConnector but against facetsSearcher, so facetsSearcher must
     * be set first, as setupFacetSearch does right before calling this.
     */
    fun createFacetConnector(selectionType: AlgoliaFacetTypeEnum, attribute: Attribute): FacetListConnector? {
        return when (selectionType) {
            AlgoliaFacetTypeEnum.Checkbox -> {
                FacetListConnector(
                    searcher = facetsSearcher!!,
                    filterState = filterState,
                    attribute = attribute,
                    selectionMode = SelectionMode.Multiple
                )
            }
            AlgoliaFacetTypeEnum.RadioButton -> {
                FacetListConnector(
                    searcher = facetsSearcher!!,
                    filterState = filterState,
                    attribute = attribute,
                    selectionMode = SelectionMode.Single
                )
            }
            AlgoliaFacetTypeEnum.Color -> {
                FacetListConnector(
                    searcher = facetsSearcher!!,
                    filterState = filterState,
                    attribute = attribute,
                    selectionMode = SelectionMode.Multiple
                )
            }
            else -> when {
                selectionType.isFashionSize() -> {
                    FacetListConnector(
                        searcher = facetsSearcher!!,
                        filterState = filterState,
                        attribute = attribute,
                        selectionMode = SelectionMode.Multiple
                    )
                }
                else -> null
            }
        }
    }

    fun connectAndSearch() {
        finalSearcher.connectFilterState(filterState) // Connect the searcher to the FilterState
        // Runs the first search with the current filters; later changes to filterState reach the
        // searcher through the connection made above.
        finalSearcher.searchAsync()
    }

    fun setupFacetSearch(attribute: Attribute, selectionType: AlgoliaFacetTypeEnum) {
        // Searches the attribute's values within query, using this fragment's own applicationId,
        // apiKey and indexName rather than the host's searcher.
        facetsSearcher = FacetsSearcher(applicationId, apiKey, indexName, attribute, query)
        // Adapter for facet search results; unlike the main adapter, its onFacetChanged does not
        // pass the change to mListener.onFacetChanged.
        val facetAdapter = FacetListAdapter(
            categoryFilter = categoryFilter,
            headerAndFooters = ArrayList<CategoryFilterAdapter>(),
            orientation = 1,
            showAll = true,
            isFiltered = false,
            initialFacet = null,
            listener = object : FacetListener<Any> {
                override fun onCategorySelected(filter: KmmCategoryFilter, selection: AlgoliaFacetTypeEnum) {}
                override fun onItemSelect(element: Any, position: Int?) {}
                override fun onClose() {
                    updateClearViewState(active = true)
                }
                override fun getTitle(): String? {
                    return facetQuery
                }
                override fun setExpandedState(adapter: CategoryFilterAdapter, show: Boolean) {}
                override fun onFacetChanged(attribute: Attribute?, categoryMobileSelection: Boolean, element: Facet, selected: Boolean) {
                    updateClearViewState(active = true)
                    mListener.onReset()
                }
            }
        )
        binding?.searchRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        binding?.searchRecyclerView?.adapter = facetAdapter

        val facetConnector = createFacetConnector(selectionType, attribute)
        // Results are ordered A to Z and capped at 100 values.
        val presenter = DefaultFacetListPresenter(
            sortBy = listOf(FacetSortCriterion.AlphabeticalAscending),
            limit = 100
        )

        if (facetConnector != null) {
            val facetConnectionHandler = ConnectionHandler(facetConnector)
            facetConnectionHandler += facetConnector.connectView(
                facetAdapter,
                presenter
            )
            // Merged into connectionHandler so onDestroy disconnects these links too.
            connectionHandler += facetConnectionHandler.connections
        }

        // Every facet search response is logged; a null response logs the text "null".
        facetsSearcher?.response?.subscribe {
            it.logFacetResponse()
        }
    }

    private fun ResponseSearchForFacets?.logFacetResponse() {
        Logger2.instance.log(this.toString())
    }

    fun setupSearchView() {
        // With minCharacters set to 1, a single typed character is enough to start a search.
        val searchStyle = RADLoadingSearchStyle.getDefault().copy(
            minCharacters = 1
        )

        binding?.searchView?.setSearchIconColor(ThemeManager.colors.secondaryBase.toColorInt())
        binding?.searchView?.binding?.closeButton?.setImageResource(R.drawable.ic_close_dark)
        binding?.searchView?.searchListener = (object : RADSearchView.SearchListener{
            override fun onQueryCleared() {
                // An empty query makes isBlank true, so the main list comes back and the search
                // list is hidden.
                facetQuery = ""
                facetsSearcher?.facetQuery = facetQuery

                val isBlank = facetQuery.isNullOrEmpty()

                updateListVisibility(isBlank)

                applyFilterAndSearch()
            }

            override fun onSearchPending() {
                binding?.searchView?.setLoading(true)
            }

            // isFinalSearch is ignored, so every action runs a facet search with the new text.
            override fun onSearchAction(query: String, isFinalSearch: Boolean) {
                binding?.searchView?.setLoading(false)

                facetQuery = query
                facetsSearcher?.facetQuery = facetQuery

                // A non-empty query shows the search list and hides the main list.
                val isBlank = facetQuery.isNullOrEmpty()

                updateListVisibility(isBlank)

                applyFilterAndSearch()
            }
        })

        binding?.searchView?.isVisible = true
    }

    private fun updateListVisibility(isBlank: Boolean) {
        // The two lists always get opposite flags: search results for typed text, the main list
        // otherwise.
        binding?.searchRecyclerView?.show(!isBlank)
        binding?.recyclerView?.show(isBlank)
    }

    private fun applyFilterAndSearch() {
        // The searcher is connected again on every call; while facetsSearcher is null both calls
        // do nothing.
        facetsSearcher?.connectFilterState(filterState)
        facetsSearcher?.searchAsync()
    }
}
