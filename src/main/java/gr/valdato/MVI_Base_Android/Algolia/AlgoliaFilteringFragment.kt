/*
 * Builds a full-screen filter list for a HitsSearcher. Each group is a header, body and footer
 * adapter added in that order to one ConcatAdapter, and each body is wired through InstantSearch
 * connectors to a shared FilterState. The groups are the index selector, an optional category
 * list, delivery time, product labels, discount, manufacturer, price, and then the category's own
 * filters. Picking a category posts an EventBus event; applyCategoryResults later rebuilds the
 * groups that follow the price group. Hidden views in filterViews let the clear button reset every
 * group by clicking them, and the host must implement FilterActionListener.
 */
package gr.valdato.MVI_Base_Android.Algolia

import app.productlist.IndexSelectionAdapter
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.RangeCallback
import com.algolia.instantsearch.android.filter.clear.DefaultFilterClearView
import com.algolia.instantsearch.core.connection.ConnectionHandler
import com.algolia.instantsearch.core.number.range.NumberRangeView
import com.algolia.instantsearch.core.number.range.Range
import com.algolia.instantsearch.core.selectable.list.SelectionMode
import com.algolia.instantsearch.filter.clear.FilterClearConnector
import com.algolia.instantsearch.filter.clear.connectView
import com.algolia.instantsearch.filter.facet.FacetListConnector
import com.algolia.instantsearch.filter.facet.connectView
import com.algolia.instantsearch.filter.range.FilterRangeConnector
import com.algolia.instantsearch.filter.range.connectView
import com.algolia.instantsearch.filter.state.FilterGroupID
import com.algolia.instantsearch.filter.state.FilterState
import com.algolia.instantsearch.filter.state.groupOr
import com.algolia.instantsearch.insights.sharedInsights
import com.algolia.instantsearch.searcher.connectFilterState
import com.algolia.instantsearch.searcher.hits.HitsSearcher
import com.algolia.instantsearch.tracker.FilterTracker
import com.algolia.search.model.Attribute
import com.algolia.search.model.IndexName
import com.algolia.search.model.filter.Filter
import com.algolia.search.model.insights.EventName
import com.algolia.search.model.search.Facet
import com.algolia.search.model.search.FacetStats
import app.ui.binding.ProductSearchBinding
import decor.SpacingItemDecoration
import events.CategoryClearedEvent
import events.CategorySelectedEvent
import app.search.CategoryFacets
import app.search.CategoryFilterAdapter
import app.search.FacetListAdapter
import app.search.FacetListener
import app.search.FilterActionListener
import app.search.SearchRequest2
import app.search.SearchState
import app.search.SliderAdapter
import app.search.SliderFilterState
import app.search.ui.BaseFragment
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.enums.AlgoliaFacetTypeEnum
import gr.valdato.MVI_Base_Android.enums.AlgoliaIndexEnum
import gr.valdato.MVI_Base_Android.enums.AlgoliaIndexEnum.Companion.getIndexLabel
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.valdato.MVI_Base_Android.helpers.initRecyclerShadows
import gr.valdato.MVI_Base_Android.models.domainModels.AlgoliaIndexSelectionModel
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.MVI_Base_Android.utilities.PixelUtils
import gr.valdato.MVI_Base_Android.utilities.getAttributeFromFilter
import gr.valdato.MVI_Base_Android.utilities.isBasicCategory
import gr.valdato.MVI_Base_Android.utilities.isSizeFilter
import gr.valdato.kmmsharedmodule.base.communication.apiResponses.toArrayList
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoryFilter
import gr.valdato.kmmsharedmodule.base.logic.filters.FilterSortingHelper
import gr.shopflix.mobileApp.R
import ui.contract.ItemClickListener
import org.greenrobot.eventbus.EventBus
import theme.ThemeManager

class AlgoliaFilteringFragment : BaseFragment(), FacetListener<Any?> {

	/**
	 * The only way the fragment's lateinit state gets filled. filterState and initFilterState end
	 * up as the same object. The slider map is copied into two separate HashMaps, so
	 * rangeSelections can change while initialRanges keeps the starting values that submitResults
	 * sends back.
	 */
	companion object Factory {
        fun create(
            searcher: HitsSearcher,
            filterState: FilterState,
            filteringEvent: SearchState
        ): AlgoliaFilteringFragment =
            AlgoliaFilteringFragment().apply {
	            resultsFragmentId = filteringEvent.fragmentId
                this.finalSearcher = searcher
                categoryFilters = filteringEvent.filters
                this.filterState = filterState
                this.initFilterState = filterState
	            this.selectedIndex = filteringEvent.indexType
				this.initIndex = filteringEvent.indexType
	            this.facetStats = filteringEvent.facetStats
	            this.initialRanges = HashMap(filteringEvent.selectedSliderValues)
	            this.rangeSelections = HashMap(filteringEvent.selectedSliderValues)
	            multipleSelection = filteringEvent.multipleCategories ?: false
	            categoryEnabled = filteringEvent.searchCategories
				// The selected category id is held in hitsPerPage and is handed back unchanged as
				// initCategory by submitResults.
				this.hitsPerPage = filteringEvent.selectedCategoryId
            }
    }

	private var hitsPerPage: Int? = null
	/**
	 * Makes setupFilters run once per instance, so a second onViewCreated does not add every group
	 * twice.
	 */
	private var initialized = false
	private val indexSelections = arrayListOf<AlgoliaIndexSelectionModel>()
	private lateinit var selectedIndex: AlgoliaIndexEnum
	private lateinit var initIndex: AlgoliaIndexEnum
	private lateinit var resultsFragmentId: String
	/**
	 * Stays null until setupFilters runs; onFacetChanged tracks clicks only after that.
	 */
	private var filterTracker: FilterTracker? = null
	private var categoryFilters: ArrayList<KmmCategoryFilter>? = null
	private lateinit var facetStats: HashMap<Attribute, FacetStats>
	private var initialRanges = hashMapOf<Attribute, ArrayList<Float>>()
	private lateinit var filterState: FilterState
	private lateinit var initFilterState: FilterState
	/**
	 * Snapshot of each range attribute's filters, taken when its slider group is added;
	 * restoreFilters puts them back.
	 */
	private val filtersByAttribute =
		hashMapOf<Attribute, kotlin.collections.Set<Filter>>()
	private lateinit var finalSearcher: HitsSearcher
	private var rangeSelections = hashMapOf<Attribute, ArrayList<Float>>()
	/**
	 * Every adapter added, in header, body, footer order, including bodies that setExpandedState
	 * has taken out of concatAdapter. So positions here can differ from positions in
	 * concatAdapter.
	 */
	private var adapters = arrayListOf<RecyclerView.Adapter<out RecyclerView.ViewHolder>>()
	private val rangeAttributes = arrayListOf<Attribute>()

	private var binding: ProductSearchBinding? = null
	private lateinit var mListener: FilterActionListener
	/**
	 * Invisible views bound to clear connectors or slider reset listeners; the clear button clicks
	 * each one to reset its group.
	 */
	private val filterViews = arrayListOf<View>()
	private val concatAdapter = ConcatAdapter()
	private var multipleSelection = false
	private var categoryEnabled = false
	/**
	 * Set when a category is picked, and cleared only when applyCategoryResults gets a non-empty
	 * result.
	 */
	private var pendingCategoryUpdate = false


	private var indexesSetUp = false
	private var priceRangeAdded = false

	fun isCategoryEnabled(): Boolean = categoryEnabled

	private fun setupViews() {
		binding?.clearButton?.setTextColor(ThemeManager.colors.primaryBase.toColorInt())
		binding?.clearButton?.let { clearButton ->
			clearButton.setOnClickListener {
				//prevent duplicate clicks
				if (clearButton.isEnabled.not()) return@setOnClickListener

				// The button comes back after 400 ms only if its alpha is 1 by then, which means
				// updateButtonState(true) ran in the meantime. The updateButtonState(false) call
				// below sets alpha to 0.6, so after a plain clear the button normally stays
				// disabled until the next selection.
				val isClickable = clearButton.isEnabled
				clearButton.isEnabled = false
				Handler().postDelayed({
					clearButton.isEnabled = isClickable && clearButton.alpha == 1f
				}, 400L)

				FirebaseUtilities.logEvent("filters_cleared")

				// Each click clears one facet group or resets one slider to its full bounds.
				filterViews.forEach { v -> v.performClick() }
				// In single-select category mode the category itself is cleared too. The host is
				// told, and the category's groups after the price footer are dropped.
				if (categoryEnabled && multipleSelection.not()) {
					EventBus.getDefault().post(CategoryClearedEvent(resultsFragmentId))
					removeTrailingAdapters()
				}
				connectFilterState()
				updateButtonState(false)
				mListener.onReset()
			}
		}

		binding?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
		binding?.recyclerView?.adapter = concatAdapter
		binding?.recyclerView?.addItemDecoration(SpacingItemDecoration(PixelUtils.convertDptoPx( 14f)))
		binding?.recyclerView?.post {
			initRecyclerShadows(binding?.recyclerView)
		}
		// The first search runs after all adapters exist, so the connectors fill the facet lists
		// from its response.
		finalSearcher.connectFilterState(filterState)
		finalSearcher.searchAsync()
	}

	/**
	 * Only a slider moved back to the full facet range removes the attribute's filters and
	 * searches again. For example, with min 0 and max 500, the values [0, 500] clear the filter,
	 * but [20, 500] do not; for any narrower range the filter state is left to the connector bound
	 * to the slider view. The clear button is enabled and the host is reset either way.
	 */
	private fun applyRange(
		attribute: Attribute,
		newRanges: ArrayList<Float>,
		facetStat: FacetStats
	) {
		updateButtonState(true)
		mListener.onReset()
		rangeSelections[attribute] = newRanges
		if (newRanges.first() == facetStat.min && newRanges.last() == facetStat.max) {
			removeAttributeFilters(attribute)
			connectFilterState()
			finalSearcher.searchAsync()
		}
	}

	override fun onClose() {
		updateButtonState(true)
	}

	/**
	 * The header's position comes from concatAdapter, while the body is taken as the entry after
	 * the header in adapters. This matters because collapsed bodies make the two lists differ.
	 * With the header at concatAdapter position 3, expanding inserts the body at 4. Nothing
	 * happens if the header is not currently in concatAdapter.
	 */
	override fun setExpandedState(adapter: CategoryFilterAdapter, value: Boolean) {
		val index = indexOfAdapter(adapter)
		if (index != null) {
			adapters.forEachIndexed { i, a ->
				if (a == adapter) {
					if (value) {
						concatAdapter.addAdapter(index + 1, adapters[i + 1])
					} else {
						concatAdapter.removeAdapter(adapters[i + 1])
					}
				}
			}
		}
	}

	override fun onFacetChanged(
		attribute: Attribute?,
		isCategory: Boolean,
		element: Facet,
		selected: Boolean
	) {
		// Only selections with a known attribute are sent to the filter tracker; deselections are
		// not tracked.
		if (selected && attribute != null){
			filterTracker?.trackClick(element, attribute)
		}

		if (isCategory) {
			// A category facet value carries the name and the id joined by "*:::*". The id is the
			// text after the marker with "(18+)" removed, and the name is the text before it. For
			// example, "Shoes*:::*42" gives the id 42 and the name "Shoes".
			val id = element.value.replaceBefore("*:::*", "").replace(
				"*:::*",
				""
			).replace("(18+)", "")
			val name = element.value.replaceAfter("*:::*", "").replace("*:::*", "")

			var filteredId: Int? = null
			// A deselection posts a null id.
			if (selected) filteredId = id.toInt()
			// The old category groups are dropped before the event goes out, so
			// applyCategoryResults can append the new ones after the price footer.
			removeTrailingAdapters()
			pendingCategoryUpdate = true
			EventBus.getDefault().post(CategorySelectedEvent(resultsFragmentId, filteredId, name))
		}

		updateButtonState(true)
		mListener.onReset()
	}

	override fun onCategorySelected(
		filter: KmmCategoryFilter,
		selection: AlgoliaFacetTypeEnum
	) {
		mListener.onCategorySelected(filter, selection)
	}

	/**
	 * Adds to concatAdapter and adapters in the same order, which keeps the header, body, footer
	 * triples that setExpandedState and removeTrailingAdapters depend on.
	 */
	private fun addAdapters(
		headerAdapter: CategoryFilterAdapter,
		groupAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
		footerAdapter: CategoryFilterAdapter
	) {
		concatAdapter.addAdapter(headerAdapter)
		adapters.add(headerAdapter)
		concatAdapter.addAdapter(groupAdapter)
		adapters.add(groupAdapter)
		concatAdapter.addAdapter(footerAdapter)
		adapters.add(footerAdapter)
	}

	/**
	 * Results are ignored unless a category pick is pending. A null or empty result leaves the
	 * flag set, so a later non-empty result is still applied; the stats map is replaced only when
	 * the event supplies one.
	 */
	fun applyCategoryResults(event: CategoryFacets?) {
		if (pendingCategoryUpdate) {
			if (event?.getFilters()?.isNotEmpty() == true) {
				categoryFilters = event.getFilters()
				event.getFacetStats()?.let { facetStats = it }
				applyCategoryFilters()
				pendingCategoryUpdate = false
				finalSearcher.connectFilterState(filterState)
				finalSearcher.searchAsync()
			}
		}
	}

	/**
	 * Size filters get positions 0, 1, 2 and so on in list order, and every other filter gets the
	 * list size. The sort is stable, so size filters come first and the rest keep their order. For
	 * example, [Color, SizeA, Brand, SizeB] gets positions 4, 0, 4, 1 and becomes SizeA, SizeB,
	 * Color, Brand. Nothing is added for a null or empty list.
	 */
	private fun applyCategoryFilters() {
		//Fix filter order
		if (categoryFilters?.isNotEmpty() != true) return
		var sizeFilterPos = 0
		categoryFilters?.forEach {
			if (it.isSizeFilter()) {
				it.position = sizeFilterPos
				sizeFilterPos++
			} else {
				it.position = categoryFilters?.size
			}
		}

		categoryFilters?.sortedWith(compareBy { it.position })?.forEach {
			addFilter(it)
		}
	}

	private fun addCategoryFilter() {
		val attribute = Attribute("string-facet.facet-map.categoryLinksMobile")
		// Multiple selection shows checkboxes; single selection shows radio buttons and makes the
		// clear button also send CategoryClearedEvent.
		val mode = if (multipleSelection) SelectionMode.Multiple else SelectionMode.Single
		val facetListConnector =
			FacetListConnector(
				finalSearcher,
				filterState,
				attribute,
				mode
			)
		// filter clearing
		val filterClearConnector =
			FilterClearConnector(filterState)
		val connectionHandler = ConnectionHandler(filterClearConnector, facetListConnector)
		val filter = KmmCategoryFilter()
		filter.name = getString(R.string.categories)
		filter.id = "string-facet.facet-map.categoryLinksMobile"
		val style = if (multipleSelection) "checkbox" else "radiobutton"
		filter.filterStyle = style
		//header
		val headerAdapter = CategoryFilterAdapter(getString(R.string.categories), this)
		//footer
		val footerAdapter = CategoryFilterAdapter(arrayListOf<Any>(Any()), this)
		val groupAdapter = FacetListAdapter(filter, arrayListOf(headerAdapter, footerAdapter), 1, false, false, null, this)
		addAdapters(headerAdapter, groupAdapter, footerAdapter)

		connectionHandler += finalSearcher.connectFilterState(filterState)
		connectionHandler += facetListConnector.connectView(groupAdapter)
		// The invisible view is never shown; its only job is to be clicked by the clear button.
		val clearView = View(requireContext())
		filterViews.add(clearView)
		connectionHandler += filterClearConnector.connectView(DefaultFilterClearView(clearView))
		// The connections are added to the host's handler.
		mListener.connectionHandler += connectionHandler.connections
	}

	private fun addFacetFilter(filterType: AlgoliaFacetTypeEnum, attribute: Attribute, entry: KmmCategoryFilter) {
		// For a facet type that createConnector does not support, it returns before any adapter is
		// added, so no group appears.
		val facet = createConnector(filterType, attribute) ?: return
		// The clear connector is limited to this attribute's OR group, so clicking its view clears
		// only this facet.
		val grpId = groupOr(attribute)
		// filter clearing
		val filterConnector: FilterClearConnector =
			FilterClearConnector(filterState, listOf(grpId))
		val connectionHandler = ConnectionHandler(filterConnector, facet)
		//header
		val headerAdapter = CategoryFilterAdapter(entry, this)
		//footer
		val footerAdapter = CategoryFilterAdapter(arrayListOf<Any>(Any()), this)
		val groupAdapter = FacetListAdapter(entry, arrayListOf(headerAdapter, footerAdapter), 1, false, false, null, this)
		// Any change to the body's items updates the header and footer visibility.
		groupAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
			override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
				super.onItemRangeChanged(positionStart, itemCount)
				groupAdapter.updateHeaderFooterVisibility()
			}

			override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
				super.onItemRangeInserted(positionStart, itemCount)
				groupAdapter.updateHeaderFooterVisibility()
			}

			override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
				super.onItemRangeRemoved(positionStart, itemCount)
				groupAdapter.updateHeaderFooterVisibility()
			}
		})

		addAdapters(headerAdapter, groupAdapter, footerAdapter)

		val v = View(requireContext())
		connectionHandler += filterConnector.connectView(DefaultFilterClearView(v))
		filterViews.add(v)

		// Size and delivery time values are shown in their predefined order
		connectionHandler += facet.connectView(groupAdapter) { items ->
			if (filterType.isFashionSize() || attribute.raw == "string-facet.facet-map.shippingLeadTime") {
				val valuesArray = FilterSortingHelper.sharedInstance.getSortedValuesArray(
					if (filterType.isFashionSize()) filterType.value else AlgoliaFacetTypeEnum.SizeAlpha.value,
					items.map { a -> a.first.value }.toArrayList()
				)
				items.sortedWith(compareBy { valuesArray.indexOf(it.first.value) })
			} else {
				items
			}
		}

		mListener.connectionHandler += connectionHandler.connections
	}

	override fun onItemSelect(element: Any?, pos: Int?) {}

	/**
	 * The group is skipped when the attribute has no stats. It is also skipped when there is no
	 * starting selection and both min and max are 0. Otherwise the slider starts at the saved
	 * selection, or at min to max when there is none.
	 */
	private fun addRangeFilter(entry: KmmCategoryFilter) {
		val attribute = entry.getAttributeFromFilter()
		val facetStat = facetStats[attribute] ?: return
		val ranges = initialRanges[attribute] ?: if (facetStat.min == 0f && facetStat.max == 0f) {
			return
		} else {
			arrayListOf(
				facetStat.min,
				facetStat.max
			)
		}

		// A saved selection means a filter is already applied, so the clear button starts enabled.
		if (initialRanges[attribute] != null) updateButtonState(true)
		val headerAdapter = CategoryFilterAdapter(entry.name, this)

		val footerAdapter = CategoryFilterAdapter(arrayListOf<Any>(Any()), this)

		// The facet stats serve as both the connector's bounds and its starting range.
		val bounds = facetStat.min..facetStat.max
		val rangeConnector =
			FilterRangeConnector(
				filterState,
				attribute,
				bounds,
				bounds
			)
		// The connector's connections, the reset click handler and the host registration are set
		// up only in bindView. Until the SliderAdapter binds a view, this slider is neither in
		// filterViews nor connected through the host.
		rangeAttributes.add(attribute)
		val connectionHandler = ConnectionHandler(rangeConnector, finalSearcher.connectFilterState(filterState))

		val sliderView = View(requireContext())
		val roundTo = entry.roundTo ?: 1f
		val sliderInfo =
			SliderFilterState(
				attribute,
				entry,
				roundTo,
				ranges
			)
		val callbacks: RangeCallback =
			object :
				RangeCallback {
				override fun onRangesChanged(attr: Attribute, newRanges: ArrayList<Float>) {
					applyRange(attr, newRanges, facetStat)
				}

				override fun bindView(view: NumberRangeView<Float>) {
					connectionHandler += rangeConnector.connectView(view)
					sliderView.setOnClickListener {
						//prevent duplicate clicks
						if (sliderView.isEnabled.not()) return@setOnClickListener

						val isClickable = sliderView.isEnabled
						sliderView.isEnabled = false
						Handler().postDelayed({
							sliderView.isEnabled = isClickable
						}, 400L)

						// Resetting removes the attribute's filters and moves the slider back to
						// the full stats range.
						removeAttributeFilters(attribute)
						view.setBounds(Range(facetStat.min, facetStat.max))
					}
					filterViews.add(sliderView)
					mListener.connectionHandler += connectionHandler.connections
				}
			}
		addAdapters(headerAdapter, SliderAdapter(sliderInfo, callbacks), footerAdapter)
		// Snapshot taken after the connector exists; restoreFilters later puts these filters back.
		filtersByAttribute[attribute] = (filterState.getFilters(FilterGroupID(attribute.raw)))
	}

	/**
	 * Keeps every adapter up to the price slider's footer. startingPos begins at 2 and adds the
	 * price body's index, so removal starts two places after that body. For example, a body at 7
	 * keeps 0 to 8 and removes from 9. Without a price slider only the first two adapters stay.
	 */
	fun removeTrailingAdapters() {
		// Keeps the adapters up to the footer of the price range
		var startingPos = 2
		adapters.forEachIndexed { index: Int, adapter ->
			if (adapter is SliderAdapter) {
				if (adapter.sliderInfo.attribute == Attribute("search-result-data.price")) {
					startingPos += index
				}
			}
		}

		val toRemove = arrayListOf<RecyclerView.Adapter<out RecyclerView.ViewHolder>>()
		for (i in startingPos until adapters.size) {
			toRemove.add(adapters[i])
			concatAdapter.removeAdapter(adapters[i])
		}

		// Removed after the loop, so the indexes used above do not shift.
		adapters.removeAll(toRemove)
	}

	/**
	 * The facet adapters dispatch their selections again. Then every attribute with a range
	 * selection is cleared, and the filters snapshotted when each range group was added are
	 * restored.
	 */
	fun restoreFilters() {
		adapters.forEach {
			if (it is FacetListAdapter) {
				it.dispatchChangedSelections()
			}
		}

		rangeSelections.forEach {
			removeAttributeFilters(it.key)
		}

		filtersByAttribute.forEach {
			if (filtersByAttribute[it.key] != null)
				filterState.add(FilterGroupID(it.key.raw), *filtersByAttribute[it.key]!!.toTypedArray())
		}
	}

	/**
	 * Posted sticky, so a subscriber that registers later still gets the last request. It carries
	 * the starting filter state, index, ranges and category, not the current selections.
	 */
	fun submitResults() {
		restoreFilters()
		val searchEvent =
			SearchRequest2(
				null,
				null,
				null,
				initFilterState,
				initIndex,
				false,
				initialRanges,
				initCategory = hitsPerPage
			)
		EventBus.getDefault().postSticky(searchEvent)
		activity?.setResult(Activity.RESULT_OK)
	}

	/**
	 * Checkbox, Color and fashion size types get multiple selection and RadioButton gets single
	 * selection. Any other type returns null, which makes addFacetFilter skip the group.
	 */
	private fun createConnector(type: AlgoliaFacetTypeEnum, attribute: Attribute) : FacetListConnector? {
		return when (type) {
			AlgoliaFacetTypeEnum.Checkbox -> {
				FacetListConnector(
					finalSearcher,
					filterState,
					attribute,
					SelectionMode.Multiple
				)
			}
			AlgoliaFacetTypeEnum.RadioButton -> {
				FacetListConnector(
					finalSearcher,
					filterState,
					attribute,
					SelectionMode.Single
				)
			}
			AlgoliaFacetTypeEnum.Color -> {
				FacetListConnector(
					finalSearcher,
					filterState,
					attribute,
					SelectionMode.Multiple
				)
			}
			else -> {
				if (type.isFashionSize()) {
					FacetListConnector(
						finalSearcher,
						filterState,
						attribute,
						SelectionMode.Multiple
					)
				} else {
					return null
				}
			}
		}
	}

	/**
	 * Compared by equality against concatAdapter's current children. The result is null when the
	 * adapter is not there, so setExpandedState does nothing.
	 */
	private fun indexOfAdapter(adapter: CategoryFilterAdapter): Int? {
		val children = concatAdapter.adapters
		for (index in 0 until children.size) {
			if (children[index] == adapter)
				return index
		}
		return null
	}

	fun getSelectedIndex(): AlgoliaIndexEnum = selectedIndex
	fun getRangeSelections(): HashMap<Attribute, ArrayList<Float>> = rangeSelections

	/**
	 * Basic categories are never shown as groups. Slider styles become range groups, and every
	 * other style goes to addFacetFilter, which may still skip it.
	 */
	private fun addFilter(entry: KmmCategoryFilter) {
		val attribute = entry.getAttributeFromFilter()
		val filterType = AlgoliaFacetTypeEnum.fromValue(entry.filterStyle)

		if (entry.isBasicCategory()) {
			return
		}

		if (filterType != AlgoliaFacetTypeEnum.Slider) {
			addFacetFilter(filterType, attribute, entry)
		} else {
			addRangeFilter(entry)
		}
	}

	private fun addAllFilters() {
		addDeliveryTimeFilter()
		addProductLabelsFilter()
		addDiscountFilter()
		addManufacturerFilter()
		addPriceFilter()
	}

	/**
	 * The order decides the list layout. The index selector comes first, and price is the last
	 * fixed group, so the category filters from applyCategoryFilters land after the price footer,
	 * which is where removeTrailingAdapters cuts.
	 */
	private fun setupFilters() {
		if (this.initialized) return
		this.initialized = true
		createFilterTracker()
		setupIndexes()
		if (categoryEnabled) addCategoryFilter()
		addAllFilters()
		applyCategoryFilters()
	}

	/**
	 * Used by onFacetChanged to send a click event for each facet selection.
	 */
	private fun createFilterTracker() {
		filterTracker = FilterTracker(
			EventName("Filter Applied"),
			finalSearcher,
			sharedInsights(IndexName("prod_GR_spryker"))
		)
	}

	private fun setupIndexes() {
		if (indexesSetUp) return
		addIndexSelector()
		indexesSetUp = true
	}

	/**
	 * One selection model is made per enum value, and the current index is marked selected. The
	 * header subtitle shows its label. A pick updates the subtitle and selectedIndex, which the
	 * host reads through getSelectedIndex; it does not search again here.
	 */
	private fun addIndexSelector() {
		AlgoliaIndexEnum.values().forEach {
			val isSelected = (it == selectedIndex)
			indexSelections.add(
				AlgoliaIndexSelectionModel(
					it,
					isSelected
				)
			)
		}

		//header
		val headerAdapter = CategoryFilterAdapter(
			getString(R.string.indexing),
			this
		)
		headerAdapter.setSubtitle(
			indexSelections.firstOrNull { index -> index.selected }?.type?.let {
				it.getIndexLabel(requireContext())
			}
		)

		val listener =
			object : ItemClickListener<Any?> {
				override fun onItemSelect(element: Any?, pos: Int?) {
					mListener.onReset()
					if (element is AlgoliaIndexSelectionModel) {
						headerAdapter.setSubtitle(element.type.getIndexLabel(requireContext()))
						// Row 0 is the header row; redrawing it shows the new subtitle.
						headerAdapter.notifyItemChanged(0)
						selectedIndex = element.type
					}
				}
			}
		val indexSelectionAdapter = IndexSelectionAdapter(headerAdapter, indexSelections, listener)
		val footerAdapter = CategoryFilterAdapter(1, this)
		addAdapters(headerAdapter, indexSelectionAdapter, footerAdapter)
	}

	private fun addManufacturerFilter() {
		val key = "kataskeuasths-manufacturer"
		val attribute = Attribute("search-result-data.features.$key")
		val filter = KmmCategoryFilter()
		filter.id = "864"
		filter.name = getString(R.string.manufacturer)
		filter.featureInternalName = key
		filter.filterStyle = "checkbox"
		addFacetFilter(AlgoliaFacetTypeEnum.Checkbox, attribute, filter)
	}

	/**
	 * When the context is not a FilterActionListener, an error is logged and mListener is left
	 * unset.
	 */
	override fun onAttach(context: Context) {
		super.onAttach(context)
		if (context is FilterActionListener) {
			mListener = context
		} else {
			val exception = "$context must implement FacetFilteringListener"
			DSQApplication.logger.logError(
				exception,
				Throwable(exception)
			)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = ProductSearchBinding.bind(inflater.inflate(R.layout.fragment_algolia_filtering, container, false))
		return binding?.root
	}

	/**
	 * The button starts disabled, then the groups are built, and only then are the RecyclerView
	 * and the first search set up.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// A fragment restored by the system has lost its searcher and filter state, and the host
		// screen adds a new one, so this one goes away.
		if (!::filterState.isInitialized) {
			parentFragmentManager.beginTransaction().remove(this).commit()
			return
		}
		adjustTransferToolbar()
		updateButtonState(false)
		setupFilters()
		setupViews()
	}

	/**
	 * Guarded so it runs once. Unlike addRangeFilter it has no zero-stats check, so a price group
	 * is added whenever price stats exist. It uses a 0.01 step and a currency suffix.
	 */
	private fun addPriceFilter() {
		if (priceRangeAdded) return
		priceRangeAdded = true
		val attribute = Attribute("search-result-data.price")
		val facetStat = facetStats[attribute] ?: return
		val ranges = initialRanges[attribute] ?: arrayListOf(facetStat.min, facetStat.max)

		if (initialRanges[attribute] != null) updateButtonState(true)
		//header
		val headerAdapter = CategoryFilterAdapter(getString(R.string.price_range), this)

		//footer
		val footerAdapter = CategoryFilterAdapter(arrayListOf<Any>(Any()), this)

		val bounds = facetStat.min..facetStat.max
		val rangeConnector =
			FilterRangeConnector(
				filterState,
				attribute,
				bounds,
				bounds
			)
		val connectionHandler = ConnectionHandler(rangeConnector, finalSearcher.connectFilterState(filterState))
		rangeAttributes.add(attribute)
		val filter = KmmCategoryFilter()
		filter.suffix = getString(R.string.euro_with_space)

		val sliderView = View(requireContext())
		val sliderInfo =
			SliderFilterState(
				attribute,
				filter,
				0.01f,
				ranges
			)
		val callbacks: RangeCallback =
			object : RangeCallback {
				override fun onRangesChanged(attr: Attribute, newRanges: ArrayList<Float>) {
					applyRange(attr, newRanges, facetStat)
				}

				override fun bindView(view: NumberRangeView<Float>) {
					connectionHandler += rangeConnector.connectView(view)
					sliderView.setOnClickListener {
						//prevent duplicate clicks
						if (sliderView.isEnabled.not()) return@setOnClickListener

						val isClickable = sliderView.isEnabled
						sliderView.isEnabled = false
						Handler().postDelayed({
							sliderView.isEnabled = isClickable
						}, 400L)

						removeAttributeFilters(attribute)
						view.setBounds(Range(facetStat.min, facetStat.max))
					}
					filterViews.add(sliderView)
					mListener.connectionHandler += connectionHandler.connections
				}
			}
		addAdapters(headerAdapter, SliderAdapter(sliderInfo, callbacks), footerAdapter)
		filtersByAttribute[attribute] = (filterState.getFilters(FilterGroupID(attribute.raw)))
	}

	override fun getToolbarTitle(): String? = getString(R.string.filters)
	override fun getTitle(): String? = null

	private fun addProductLabelsFilter() {
		val productLabelsAttribute =
			Attribute("string-facet.facet-map.productLabels")
		val productLabels = KmmCategoryFilter()
		productLabels.id = "string-facet.facet-map.productLabels"
		productLabels.name = getString(R.string.purchase_options)
		productLabels.filterStyle = "checkbox"
		addFacetFilter(AlgoliaFacetTypeEnum.Checkbox, productLabelsAttribute, productLabels)
	}

	/**
	 * Goes through addRangeFilter, so the group is skipped when the discount attribute has no
	 * stats.
	 */
	private fun addDiscountFilter() {
		val discountAttributes =
			KmmCategoryFilter()
		discountAttributes.id =
			"search-result-data.discount"
		discountAttributes.name = getString(R.string.sales_discount)
		discountAttributes.suffix = "%"
		discountAttributes.filterStyle = "slider"
		addRangeFilter(discountAttributes)
	}

	private fun addDeliveryTimeFilter() {
		val attribute = Attribute("string-facet.facet-map.shippingLeadTime")
		val filter =  KmmCategoryFilter()
		filter.id = "string-facet.facet-map.shippingLeadTime"
		filter.name = getString(R.string.delivery_time)
		filter.filterStyle = "checkbox"
		addFacetFilter(AlgoliaFacetTypeEnum.Checkbox, attribute = attribute, filter)
	}

	/**
	 * Removes every filter in the group named after the attribute's raw name; an empty group is
	 * left as it is.
	 */
	private fun removeAttributeFilters(attribute: Attribute) {
		val filters = filterState.getFilters(FilterGroupID(attribute.raw))
		filterState.remove(FilterGroupID(attribute.raw), *filters.toTypedArray())
	}

	fun connectFilterState() {
		finalSearcher.connectFilterState(filterState)
	}

	/**
	 * The clear button's re-enable check looks at alpha, so alpha 1 marks the active state.
	 */
	private fun updateButtonState(active: Boolean) {
		binding?.clearButton?.isEnabled = active
		if (active) {
			binding?.clearButton?.alpha = 1f
		} else {
			binding?.clearButton?.alpha = 0.6f
		}
	}

	override fun isFullScreen(): Boolean = true


}
