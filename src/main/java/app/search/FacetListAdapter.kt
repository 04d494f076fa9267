/*
 * Shows the facet values of one category filter in a RecyclerView, either as vertical checkbox,
 * radio or colour rows or as horizontal cards. setItems is the entry point: it records selections
 * in selectedValues, keeps the first non-empty list as originalItems and the newest as
 * latestItems, then submits either the full list or a collapsed list through updateItems.
 * updateItems stores allFacets, which the text Filter searches and restores. Row clicks go to
 * onSelection and to the listener's onFacetChanged. For horizontal radio category lists the
 * adapter also selects initialFacet and scrolls to chosen categories after a delay, matching
 * facets by the part of the value before the separator *:::*.
 */
package app.search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.algolia.instantsearch.android.filter.facet.FacetListViewHolder
import com.algolia.instantsearch.core.selectable.list.SelectableListView
import com.algolia.search.model.search.Facet
import com.valdato.radsystem.atoms.text.RADBaseTextView
import com.valdato.radsystem.atoms.text.RADTextViewBodyReg

import gr.valdato.MVI_Base_Android.customViews.ColorChangingCheckbox
import gr.valdato.MVI_Base_Android.enums.AlgoliaFacetTypeEnum
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.MVI_Base_Android.utilities.StringUtilsV2
import gr.valdato.MVI_Base_Android.utilities.StringUtilsV2.toFacetSpannableString
import gr.valdato.MVI_Base_Android.utilities.getAttributeFromFilter
import gr.valdato.MVI_Base_Android.utilities.isCategoryFilter
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoryFilter

import gr.shopflix.mobileApp.R

import java.util.Locale

import theme.ThemeManager

/** Adapter listing the facets of a category filter, with text filtering and a collapsed "more" entry. */
class FacetListAdapter(
        private val categoryFilter: KmmCategoryFilter,
        private val headerAndFooters: ArrayList<CategoryFilterAdapter>,
        private val orientation: Int,
        private val showAll: Boolean,
        private val isFiltered: Boolean,
        private var initialFacet: String?,
        val listener: FacetListener<in Any>?,
) :
        ListAdapter<Pair<Facet, Boolean>, FacetListViewHolder>(FacetDiffCallback(isFiltered)),
        SelectableListView<Facet>,
        Filterable {

    /**
     * Becomes true once setItems has seen a non-empty list, so originalItems is captured only from
     * that first list.
     */
    private var initialized = false
    /**
     * Set in onAttachedToRecyclerView; the scroll methods do nothing while it is null.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Position last picked for scrolling, either by a delayed scheduleScroll or by a click in a
     * horizontal radio category list; restoreScrollPosition reuses it and selectFacet clears it
     * when the facet is already selected.
     */
    private var pendingScrollPosition: Int? = null
    override var onSelection: ((Facet) -> Unit)? = null

    /**
     * True when the last list given to setItems had more than seven entries, which makes setItems
     * collapse the list unless showAll is set.
     */
    private var manyItems: Boolean = false
    /**
     * Source list for text filtering, replaced by every updateItems call; when the list is
     * collapsed it includes the view-more row.
     */
    private var allFacets: List<Pair<Facet, Boolean>>? = null
    /**
     * Snapshot of the first non-empty setItems list; dispatchChangedSelections compares selections
     * against it and lookups fall back to it.
     */
    private var originalItems = ArrayList<Pair<Facet, Boolean>>()
    private var latestItems = ArrayList<Pair<Facet, Boolean>>()
    /**
     * Values currently marked selected, updated by setItems. dispatchChangedSelections compares it
     * with originalItems.
     */
    private val selectedValues = HashSet<String>()

    /**
     * Chooses the row layout in onCreateViewHolder and gates the radio-only category methods.
     */
    private val facetType = AlgoliaFacetTypeEnum.fromValue(categoryFilter.filterStyle)
    /**
     * Last constraint seen by the filter; while it is non-empty, updateItems re-filters instead of
     * submitting the list directly.
     */
    private var filterQuery: String? = null

    /**
     * Placeholder facet for the view-more row; getItemViewType and onBindViewHolder recognise it
     * by equality, so its value, count and null highlight must stay as built here.
     */
    private var viewMoreFacet =
            Facet(
                    "Περισσότερα",
                    0,
                    null,
            )
    /**
     * Rebuilt unselected by every buildCollapsedList call before it is appended as the last row.
     */
    private var viewMoreItem = Pair(viewMoreFacet, false)

    private fun setFilterQuery(query: String) {
        this.filterQuery = query
    }

    /**
     * Returns a new Filter on each call; performFiltering records the query so later updateItems
     * calls keep applying it.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence): FilterResults {
                setFilterQuery(constraint.toString())
                val filteredList =
                        if (constraint.isEmpty()) {
                            // An empty query restores the full list as last given to updateItems,
                            // or no list before the first updateItems.
                            getAllFacets()
                        } else {
                            // Lowercasing uses the device locale, and filterFacets also matches
                            // ignoring case.
                            filterFacets(constraint.toString().lowercase(Locale.getDefault()))
                        }

                val results = FilterResults()
                results.values = filteredList
                return results
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // Unchecked cast: performFiltering stores either a list of facet pairs or the null
                // from getAllFacets, and submitList accepts both.
                submitList(results.values as List<Pair<Facet, Boolean>>?)
            }
        }
    }

    /**
     * Vertical lists get expanded rows, plus a more row for the view-more placeholder; any other
     * orientation gets cards, so a horizontal list never shows the more row's layout even if the
     * placeholder is present.
     */
    override fun getItemViewType(position: Int): Int {
        val (facet, _) = getItem(position)

        return if (orientation == RecyclerView.VERTICAL) {
            if (facet == viewMoreFacet) {
                VIEW_TYPE_MORE
            } else {
                VIEW_TYPE_EXPANDED
            }
        } else {
            VIEW_TYPE_COLLAPSED
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    private fun getAllFacets(): List<Pair<Facet, Boolean>>? {
        return allFacets
    }

    /**
     * Expanded rows pick their layout from facetType: radio style uses the radio layout, colour
     * style the coloured checkbox layout, and the checkbox, fashion-size and other styles the
     * plain checkbox layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FacetListViewHolder {
        return when (viewType) {
            VIEW_TYPE_MORE -> {
                val view =
                        LayoutInflater.from(parent.context)
                                .inflate(
                                        R.layout.list_item_filter_more,
                                        parent,
                                        false,
                                )
                MoreViewHolder(view)
            }
            VIEW_TYPE_COLLAPSED -> {
                val id = R.layout.list_item_top_category_option
                val view =
                        LayoutInflater.from(parent.context).inflate(
                                id,
                                parent,
                                false,
                        )
                CardViewHolder(listener, view)
            }
            VIEW_TYPE_EXPANDED -> {
                when {
                    facetType == AlgoliaFacetTypeEnum.RadioButton -> {
                        val viewId = R.layout.list_item_filter_radiobutton_option
                        val view =
                                LayoutInflater.from(parent.context).inflate(
                                        viewId,
                                        parent,
                                        false,
                                )
                        // Radio rows reuse CheckboxViewHolder, which tolerates a missing checkBox
                        // view.
                        CheckboxViewHolder(listener, view)
                    }
                    facetType != AlgoliaFacetTypeEnum.Checkbox && !facetType.isFashionSize() -> {
                        if (facetType == AlgoliaFacetTypeEnum.Color) {
                            val id = R.layout.list_item_colored_checkbox_option
                            val view = LayoutInflater.from(parent.context).inflate(id, parent, false)
                            ColorViewHolder(listener, view)
                        } else {
                            val viewId = R.layout.list_item_filter_checkbox_option
                            val view =
                                    LayoutInflater.from(parent.context).inflate(
                                            viewId,
                                            parent,
                                            false,
                                    )
                            CheckboxViewHolder(listener, view)
                        }
                    }
                    else -> {
                        val viewId = R.layout.list_item_filter_checkbox_option
                        val view =
                                LayoutInflater.from(parent.context).inflate(
                                        viewId,
                                        parent,
                                        false,
                                )
                        CheckboxViewHolder(listener, view)
                    }
                }
            }
            else -> {
                val viewId = R.layout.list_item_filter_checkbox_option
                val view =
                        LayoutInflater.from(parent.context).inflate(
                                viewId,
                                parent,
                                false,
                        )
                CheckboxViewHolder(listener, view)
            }
        }
    }

    /**
     * Searches the shown list first, then latestItems, then originalItems, comparing the text
     * before *:::* with the id; for example id 42 matches a value "42*:::*Shoes". A value without
     * the separator is compared whole.
     */
    private fun findFacetByCategoryId(categoryId: Int): Pair<Facet, Boolean>? {
        var facet =
                currentList.firstOrNull {
                    it.first.value.substringBefore("*:::*") == categoryId.toString()
                }

        if (facet == null) {
            facet =
                    latestItems.firstOrNull {
                        it.first.value.substringBefore("*:::*") == categoryId.toString()
                    }
        }

        if (facet == null) {
            facet =
                    originalItems.firstOrNull {
                        it.first.value.substringBefore("*:::*") == categoryId.toString()
                    }
        }

        return facet
    }

    /**
     * Only radio-style category filters react. With an id it selects the matching facet. With null
     * it finds the first selected pair, and since that pair is already selected, selectFacet only
     * clears pendingScrollPosition.
     */
    fun selectRadioCategory(categoryId: Int?) {
        if (!categoryFilter.isCategoryFilter()) return

        if (facetType != AlgoliaFacetTypeEnum.RadioButton) return

        when (categoryId) {
            null -> {

                // Facet already selected in the shown or latest items
                val selected =
                        currentList.firstOrNull { it.second }
                                ?: latestItems.firstOrNull { it.second }

                if (selected != null) {
                    selectFacet(selected)
                }
                return
            }

            else -> {

                // An id that no list contains is ignored.
                val facet = findFacetByCategoryId(categoryId) ?: return
                selectFacet(facet)
            }
        }
    }

    /**
     * Matches anywhere in the whole value, id prefix included, so a query "42" also finds
     * "42*:::*Shoes". Before the first updateItems allFacets is null and the result is empty.
     */
    private fun filterFacets(query: String): List<Pair<Facet, Boolean>> {
        val result = ArrayList<Pair<Facet, Boolean>>()

        allFacets?.forEach {
            if (it.first.value.contains(query, ignoreCase = true)) {
                result.add(it)
            }
        }
        return result
    }

    /**
     * Copies the input so later changes to the caller's list do not reach the adapter. With an
     * active query the filtered subset is shown instead of the full list.
     */
    fun updateItems(facets: List<Pair<Facet, Boolean>>) {
        val copyList = ArrayList(facets)
        if (filterQuery.isNullOrEmpty()) {
            submitList(copyList)
        } else {
            val filter = getFilter()
            // Filtering runs asynchronously and reads allFacets, which is assigned on the next
            // line.
            filter?.filter(filterQuery)
        }
        allFacets = copyList
    }

    /**
     * Reports each facet whose selection differs from the first snapshot, by calling onSelection
     * once per facet; category filters are skipped entirely.
     */
    fun dispatchChangedSelections() {
        if (categoryFilter.isCategoryFilter()) return

        val changedFacets = mutableListOf<Facet>()

        // 1) Compare original selections and collect the original values
        val originalValues = mutableSetOf<String>()
        // Example: "Red" selected originally but missing from selectedValues is reported; "Blue"
        // unselected originally but now present is reported too.
        originalItems.forEach { (facet, isSelected) ->
            if (isSelected && !selectedValues.contains(facet.value) ||
                            !isSelected && selectedValues.contains(facet.value)
            ) {
                changedFacets.add(facet)
            }
            originalValues.add(facet.value)
        }

        // 2) Newly added items (not in original)
        latestItems.forEach { latest ->
            if (latest.first.value !in originalValues && latest.second) {
                changedFacets.add(latest.first)
            }
        }

        // 3) Dispatch callbacks
        changedFacets.forEach { onSelection?.invoke(it) }
    }

    /**
     * Called with the facets and their selection flags. Values are only added to or removed from
     * selectedValues when they appear in items, so a value absent from a later list keeps its
     * earlier state.
     */
    override fun setItems(items: List<Pair<Facet, Boolean>>) {
        // 1) Determine if "many items"
        manyItems = items.size > 7

        // 2) Update selectedValues
        items.forEach { (facet, isSelected) ->
            if (isSelected) {
                selectedValues.add(facet.value)
            } else {
                selectedValues.remove(facet.value)
            }
        }

        val list = ArrayList<Pair<Facet, Boolean>>()
        items.forEach { facet ->
            if (facet.second) {
                list.add(facet)
            }
        }

        // The listener's onClose runs whenever at least one incoming facet is selected.
        if (list.isNotEmpty()) {
            listener?.onClose()
        }

        // 3) Store latest
        latestItems = ArrayList(items)

        // 4) If not initialized yet, store the "originalItems" once
        if (!initialized && items.isNotEmpty()) {
            originalItems = ArrayList(items)
            initialized = true
        }

        // 5) Build the displayed list
        if (showAll || !manyItems) {
            // Lists of seven or fewer, or any list when showAll is set, are shown in full.
            updateItems(items)
        } else {
            buildCollapsedList(items)
        }
    }

    /**
     * Smooth-scrolls to the last recorded position, if any; nothing happens before attachment or
     * before a position is recorded.
     */
    fun restoreScrollPosition() {
        pendingScrollPosition?.let { position -> recyclerView?.smoothScrollToPosition(position) }
    }

    /**
     * Already selected facets are not toggled off; they only clear the pending scroll. Otherwise
     * the facet is reported as selected to onSelection and to the listener, and a delayed scroll
     * to it is scheduled.
     */
    private fun selectFacet(facet: Pair<Facet, Boolean>) {
        if (facet.second) {
            pendingScrollPosition = null
            return
        }

        onSelection?.invoke(facet.first)

        val listener = this.listener
        val attribute = categoryFilter.getAttributeFromFilter()
        listener?.onFacetChanged(
                attribute,
                categoryFilter.isCategoryFilter(),
                facet.first,
                true,
        )

        // Clearing initialFacet once its id is selected stops onBindViewHolder from selecting it
        // again on each later bind.
        if (facet.first.value.substringBefore("*:::*") == initialFacet.toString()) {
            initialFacet = null
        }

        scheduleScroll(facet)
    }

    /**
     * Scrolls to a category without selecting it; only radio-style category filters react and
     * unknown ids are ignored.
     */
    fun scrollToCategory(categoryId: Int) {

        if (!categoryFilter.isCategoryFilter()) return
        if (facetType != AlgoliaFacetTypeEnum.RadioButton) return

        val facet = findFacetByCategoryId(categoryId) ?: return
        scheduleScroll(facet)
    }

    /**
     * Waits one second on the main thread, then resolves the position by value in the shown list,
     * then originalItems, then latestItems. A missing value makes find return null, indexOf gives
     * -1 and takeIf moves to the next list; if all miss, position 0 is used.
     */
    private fun scheduleScroll(facet: Pair<Facet, Boolean>) {
        Handler(Looper.getMainLooper())
                .postDelayed(
                        {
                            val value = facet.first.value
                            val position =
                                    currentList.indexOf(currentList.find { it.first.value == value })
                                            .takeIf { it >= 0 }
                                            ?: originalItems
                                                    .indexOf(originalItems.find { it.first.value == value })
                                                    .takeIf { it >= 0 }
                                            ?: latestItems
                                                    .indexOf(latestItems.find { it.first.value == value })
                                                    .takeIf { it >= 0 }
                                            ?: 0

                            pendingScrollPosition = position
                            recyclerView?.scrollToPosition(position)
                        },
                        1000,
                )
    }

    /**
     * Logs an analytics event and lets the listener open the full list for this filter and style.
     */
    private fun openViewMore() {
        FirebaseUtilities.logEvent("filters_view_more")
        listener?.onCategorySelected(categoryFilter, facetType)
    }

    /**
     * Requires more than seven facets, which setItems guarantees through manyItems. Keeps the
     * first seven, appends any selected facet from the rest, then the view-more row. Example: ten
     * facets with the ninth selected gives seven rows, the ninth facet and the more row, nine in
     * total.
     */
    private fun buildCollapsedList(facets: List<Pair<Facet, Boolean>>) {
        viewMoreItem = Pair(viewMoreFacet, false)
        val list = ArrayList<Pair<Facet, Boolean>>(facets.subList(0, 7))
        val hiddenList = ArrayList<Pair<Facet, Boolean>>(facets.subList(7, facets.size))
        hiddenList.forEach {
            if (!it.second) return@forEach
            list.add(it)
        }

        val finalList = ArrayList<Pair<Facet, Boolean>>(list)
        finalList.add(viewMoreItem)
        updateItems(finalList)
    }

    /**
     * Each header or footer is told whether the list currently has no rows.
     */
    fun updateHeaderFooterVisibility() {
        val currentCount = itemCount
        headerAndFooters.forEach { it.updateEmptyState(currentCount == 0) }
    }

    /**
     * The click callback uses the selection state captured at bind time, so a click requests the
     * opposite of what this row showed; the row shows the new state only after a new list is
     * submitted and rebound.
     */
    override fun onBindViewHolder(holder: FacetListViewHolder, position: Int) {
        val (facet, isSelected) = getItem(position)

        when (facet) {
            viewMoreFacet -> {
                // The more row only opens the full list and does not report a selection.
                holder.bind(facet, isSelected) { openViewMore() }
            }
            else -> {
                holder.bind(facet, isSelected) {

                    // Notify listener about selection change.
                    onSelection?.invoke(facet)

                    // The analytics event is logged only when the click selects the facet.
                    if (!isSelected) {
                        val bundle = Bundle()
                        bundle.putString("filter_name", facet.value)
                        FirebaseUtilities.logEvent("filters_filter_selected", bundle)
                    }

                    val listener = this.listener
                    val attribute = categoryFilter.getAttributeFromFilter()
                    // The category flag sent to the listener is true only for category filters
                    // styled as radio or checkbox.
                    val cats =
                            categoryFilter.isCategoryFilter() &&
                                    (facetType ==
                                            AlgoliaFacetTypeEnum
                                                    .RadioButton || facetType == AlgoliaFacetTypeEnum.Checkbox)
                    listener?.onFacetChanged(
                            attribute,
                            cats,
                            facet,
                            !isSelected,
                    )

                    if (categoryFilter.isCategoryFilter() &&
                                    facetType == AlgoliaFacetTypeEnum.RadioButton &&
                                    orientation == RecyclerView.HORIZONTAL
                    ) {
                        // Selecting records this row's position for restoreScrollPosition;
                        // deselecting clears it.
                        pendingScrollPosition = if (!isSelected) holder.absoluteAdapterPosition else null
                    }
                }
            }
        }

        // Select the initially requested category in the horizontal list
        if (orientation == RecyclerView.HORIZONTAL) {
            if (initialFacet != null) {
                val id = initialFacet?.toIntOrNull()
                selectRadioCategory(id)
            }
        }
    }

    /**
     * Row for checkbox, radio and other expanded styles; the listener supplies the title passed to
     * the spannable text.
     */
    internal class CheckboxViewHolder(
            private val listener: FacetListener<in Any>?,
            view: View,
    ) : FacetListViewHolder(view) {
        /**
         * Nullable, so layouts without this view still bind.
         */
        private val checkBox: CompoundButton? = view.findViewById(R.id.checkBox)
        private val titleView: RADTextViewBodyReg = view.findViewById(R.id.filterTitle)
        private val countView: RADTextViewBodyReg = view.findViewById(R.id.filterCount)

        val overlay = view.findViewById<View>(R.id.overlay)

        override fun bind(facet: Facet, selected: Boolean, onClickListener: OnClickListener) {
            // Shows the label after the separator: "42*:::*Shoes" becomes "*:::*Shoes" and then
            // "Shoes". A value without the separator is shown unchanged.
            val removedTags = facet.value.replaceBefore("*:::*", "")
            val noTagsText = removedTags.replace("*:::*", "")
            titleView.text =
                    noTagsText.toFacetSpannableString(listener?.getTitle())
            countView.text = facet.count.toString()
            checkBox?.isChecked = selected

            // The overlay takes the clicks for the whole row, and bind sets a new listener each
            // time the holder is reused.
            overlay.setOnClickListener(
                    object : OnClickListener {
                        override fun onClick(v: View?) {
                            // Clicks are ignored for 400 ms after one is accepted, so fast
                            // repeated taps send one change.
                            if (!overlay.isEnabled) return

                            val wasEnabled = overlay.isEnabled
                            overlay.isEnabled = false
                            // Handler() with no argument posts to the looper of the thread it is
                            // created on, here the main thread that runs click handling.
                            Handler()
                                    .postDelayed(
                                            object : Runnable {
                                                override fun run() {
                                                    overlay.isEnabled = wasEnabled
                                                }
                                            },
                                            400L,
                                    )

                            onClickListener.onClick(overlay)
                        }
                    },
            )
        }
    }

    /**
     * Row for colour facets; the checkbox draws its look from the full facet value.
     */
    internal class ColorViewHolder(
            private val listener: FacetListener<in Any>?,
            view: View,
    ) : FacetListViewHolder(view) {
        private val checkBox: ColorChangingCheckbox = view.findViewById(R.id.checkBox)
        private val titleView: RADTextViewBodyReg = view.findViewById(R.id.filterTitle)
        private val countView: RADTextViewBodyReg = view.findViewById(R.id.filterCount)

        val overlay = view.findViewById<View>(R.id.overlay)

        override fun bind(facet: Facet, selected: Boolean, onClickListener: OnClickListener) {
            // Receives the raw value, id prefix included, while the title shows only the part
            // after the separator.
            checkBox.applyInfo(facet.value, selected)
            titleView.text = facet.value.replaceBefore("*:::*", "").replace("*:::*", "")

            countView.text = facet.count.toString()

            // Same 400 ms tap guard as the checkbox row.
            overlay.setOnClickListener(
                    object : OnClickListener {
                        override fun onClick(v: View?) {
                            if (!overlay.isEnabled) return

                            val wasEnabled = overlay.isEnabled
                            overlay.isEnabled = false
                            Handler()
                                    .postDelayed(
                                            object : Runnable {
                                                override fun run() {
                                                    overlay.isEnabled = wasEnabled
                                                }
                                            },
                                            400L,
                                    )

                            onClickListener.onClick(overlay)
                        }
                    },
            )
        }
    }

    /**
     * Card used for every row of a horizontal list; selection is shown only through the text and
     * card colours.
     */
    internal class CardViewHolder(
            private val listener: FacetListener<in Any>?,
            view: View,
    ) : FacetListViewHolder(view) {
        private val titleView: RADBaseTextView = view.findViewById(R.id.filterTitle)
        val overlay = view.findViewById<View>(R.id.overlay)
        val cardView = view.findViewById<CardView>(R.id.parentView)

        override fun bind(facet: Facet, selected: Boolean, onClickListener: OnClickListener) {
            val text = facet.value.replaceBefore("*:::*", "")
            titleView.text = text.replace("*:::*", "")

            // Selected cards use the light secondary background with secondary text; unselected
            // cards use the secondary background with high-emphasis text.
            if (selected) {
                titleView.setTextColor(ThemeManager.colors.secondaryBase.toColorInt())
                cardView.setCardBackgroundColor(ThemeManager.colors.secondaryLight.toColorInt())
            } else {
                titleView.setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
                cardView.setCardBackgroundColor(ThemeManager.colors.secondaryBase.toColorInt())
            }

            // Same 400 ms tap guard as the other rows.
            overlay.setOnClickListener(
                    object : OnClickListener {
                        override fun onClick(v: View?) {
                            if (!overlay.isEnabled) return

                            val wasEnabled = overlay.isEnabled
                            overlay.isEnabled = false
                            Handler()
                                    .postDelayed(
                                            object : Runnable {
                                                override fun run() {
                                                    overlay.isEnabled = wasEnabled
                                                }
                                            },
                                            400L,
                                    )

                            onClickListener.onClick(overlay)
                        }
                    },
            )
        }
    }

    /**
     * Row for the view-more placeholder; the whole item view takes the click, not an overlay.
     */
    internal class MoreViewHolder(view: View) : FacetListViewHolder(view) {
        private val titleView: TextView = view.findViewById(R.id.title)

        override fun bind(facet: Facet, selected: Boolean, onClickListener: OnClickListener) {
            // Shows the placeholder value as is, with no separator stripping.
            titleView.text = facet.value
            titleView.setTextColor(ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt())
            itemView.setOnClickListener(
                    object : OnClickListener {
                        override fun onClick(v: View?) {
                            // Same 400 ms tap guard, applied to the item view.
                            if (!itemView.isEnabled) return

                            val wasEnabled = itemView.isEnabled
                            itemView.isEnabled = false
                            Handler()
                                    .postDelayed(
                                            object : Runnable {
                                                override fun run() {
                                                    itemView.isEnabled = wasEnabled
                                                }
                                            },
                                            400L,
                                    )

                            onClickListener.onClick(itemView)
                        }
                    },
            )
        }
    }

    /**
     * Integer ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private companion object {
        const val VIEW_TYPE_COLLAPSED = 2
        const val VIEW_TYPE_EXPANDED = 0
        const val VIEW_TYPE_MORE = 1
    }
}
