/*
 * Shows favorite categories as toggleable filters and hands the chosen set back to the calling
 * activity through EventBus. The incoming map comes from a sticky FavoritesListFilterEvent in
 * onCreateView, is copied into selectedCategories in onViewCreated, and is then snapshotted as
 * JSON so that the apply button is enabled only when the selection differs from what the screen
 * opened with. Item taps, the clear button and the apply button all change selectedCategories and
 * then refresh the list and the result count. Applying posts a sticky FavoritesListEvent and
 * finishes the activity, and both on entry and on apply "all selected" and "none selected" stand
 * for the same filter.
 */
package app.fragments

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.search.ui.BaseFragment
import ui.contract.ItemClickListener
import gr.valdato.MVI_Base_Android.events.FavoritesListEvent
import gr.valdato.MVI_Base_Android.events.FavoritesListFilterEvent
import gr.valdato.kmmsharedmodule.base.communication.domainModels.FavoriteCategoryModel
import gr.shopflix.mobileApp.R
import app.productlist.FavoriteFilterAdapter
import org.greenrobot.eventbus.EventBus
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import app.ui.binding.FiltersBinding
import theme.ThemeManager

class FavoritesFilterFragment : BaseFragment() {

    var binding: FiltersBinding? = null
    var adapter: FavoriteFilterAdapter? = null
    var layoutManager: androidx.recyclerview.widget.LinearLayoutManager? = androidx.recyclerview.widget.LinearLayoutManager(context)
    /**
     * Working copy edited by this screen; it holds new model objects, so toggles never change the
     * models in originalCategories.
     */
    var selectedCategories: HashMap<Long, FavoriteCategoryModel> = HashMap<Long, FavoriteCategoryModel>()
    /**
     * JSON of selectedCategories taken right after copyCategoryState; isSelectionUnchanged
     * compares against it.
     */
    var originalState: String? = null
    var originalCategories: HashMap<Long, FavoriteCategoryModel> = HashMap<Long, FavoriteCategoryModel>()

    private val itemClickListener: ItemClickListener<Any> = object : ItemClickListener<Any> {
        override fun onItemSelect(element: Any, position: Int?) {
            // Adapter elements are category keys; an id missing from selectedCategories changes no
            // selection.
            onItemToggle(this@FavoritesFilterFragment, element as Long?)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.fragment_favorites_list_filter, container, false)
        binding = FiltersBinding.bind(inflate)
        // removeStickyEvent consumes the event, so a later view of this screen does not receive it
        // again; with no event, originalCategories stays empty.
        val favoritesListFilterEvent: FavoritesListFilterEvent? = EventBus.getDefault().removeStickyEvent(FavoritesListFilterEvent::class.java)
        if (favoritesListFilterEvent != null) {
            @Suppress("UNCHECKED_CAST")
            originalCategories = HashMap<Long, FavoriteCategoryModel>(favoritesListFilterEvent.filters as Map<Long, FavoriteCategoryModel>)
        }
        return inflate
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        copyCategoryState()
        // The snapshot is taken after copyCategoryState so that turning "all selected" into "none
        // selected" does not count as a change.
        originalState = serializeCategories(selectedCategories)
        setupListeners()
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    private fun setupListeners() {
        binding?.clearButton?.run { setTextColor(ThemeManager.colors.secondaryBase.toColorInt()) }
        setupRecyclerView()
        binding?.clearButton?.setOnClickListener(
            DebouncedClickListener(
                binding!!.clearButton,
                400,
                this
            )
        )
        updateResultCount()
        binding?.continueButton?.setOnClickListener(
            DebouncedApplyListener(
                binding!!.continueButton,
                400,
                this
            )
        )
    }

    private fun updateResultCount() {
        // Sums products of the selected categories and falls back to all categories when that sum
        // is zero. Example: A with 3 products selected and B with 5 unselected gives 3; with
        // nothing selected it gives 8, as it also does when every selected category is empty.
        var count = 0
        for (category in selectedCategories.values) {
            if (category.isSelected) {
                count += category.categoryProducts.size
            }
        }
        if (count == 0) {
            for (category in selectedCategories.values) {
                count += category.categoryProducts.size
            }
        }
        binding?.continueButton?.isEnabled = !isSelectionUnchanged()
        binding?.continueButton?.text = getString(R.string.x_results, count.toString())
    }

    // Disables the view for delayMillis after a click to block repeated taps.
    private class DebouncedClickListener(
        private val button: View,
        private val delayMillis: Long,
        private val fragment: FavoritesFilterFragment
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // A disabled button means a tap is still inside the delay window, so past this check
            // previousState is always true, and that is what the runnable restores after
            // delayMillis.
            if (!button.isEnabled) return
            val previousState = button.isEnabled
            button.isEnabled = false
            // Handler() binds to the looper of the current thread, here the main thread that
            // delivered the click.
            val handler = Handler()
            handler.postDelayed(
                ReenableViewRunnable(
                    button,
                    previousState
                ), delayMillis
            )
            onClearClick(fragment)
        }
    }

    private class ReenableViewRunnable(private val view: View, private val enabled: Boolean) :
        Runnable {
        override fun run() {
            view.isEnabled = enabled
        }
    }

    private fun clearSelections() {
        for (category in selectedCategories.values){
            category.isSelected = false;
        }
        binding?.filtersRecyclerView?.adapter?.notifyDataSetChanged()
        updateResultCount()
    }

    private fun setupRecyclerView() {
        // toList copies the entries but keeps the same model objects, so later changes to
        // isSelected appear after notifyDataSetChanged without rebuilding the adapter.
        adapter = FavoriteFilterAdapter(selectedCategories.toList(), itemClickListener)
        binding?.filtersRecyclerView?.adapter = adapter
        binding?.filtersRecyclerView?.layoutManager = layoutManager
    }

    private fun copyCategoryState() {
        // When every original category is selected (also true for an empty map), the copy starts
        // with none selected, so "everything" is shown as no filter.
        if (allOriginalSelected()) {
            for ((key, value) in originalCategories) {
                val category = FavoriteCategoryModel(value.categoryName, false, value.categoryProducts)
                selectedCategories[key] = category
            }
            return
        }
        for ((key, value) in originalCategories) {
            val category = FavoriteCategoryModel(
                value.categoryName,
                value.isSelected,
                value.categoryProducts
            )
            selectedCategories[key] = category
        }
    }

    private fun isSelectionUnchanged(): Boolean {
        // The JSON comparison works because no key is added or removed after copyCategoryState, so
        // the HashMap's iteration order, and with it the key order in the string, stays fixed and
        // only the isSelected flags can differ.
        return originalState == serializeCategories(selectedCategories)
    }

    private fun allOriginalSelected(): Boolean {
        for (entry in originalCategories.entries) {
            if (!entry.value.isSelected) {
                return false
            }
        }
        return true
    }

    private fun noneSelected(): Boolean {
        for (entry in selectedCategories.entries) {
            if (entry.value.isSelected) {
                return false
            }
        }
        return true
    }

    private fun submitResult() {
        // With nothing selected, every category is marked selected before posting, the reverse of
        // copyCategoryState; the event gets a new HashMap that holds the same model objects.
        EventBus.getDefault().postSticky(FavoritesListEvent(HashMap<Long?, FavoriteCategoryModel>(if (noneSelected())selectAll().let { selectedCategories } else selectedCategories)))
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    private fun selectAll() {
        for (entry in selectedCategories.values) {
            entry.isSelected = true
        }
    }

    // Disables the view for delayMillis after a click to block repeated taps.
    private class DebouncedApplyListener(
        private val button: View,
        private val delayMillis: Long,
        private val fragment: FavoritesFilterFragment
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            if (!button.isEnabled) return
            val previousState = button.isEnabled
            button.isEnabled = false
            val handler = Handler()
            handler.postDelayed(
                ReenableApplyViewRunnable(
                    button,
                    previousState
                ), delayMillis
            )
            onApplyClick(fragment)
        }
    }

    private class ReenableApplyViewRunnable(private val view: View, private val enabled: Boolean) :
        Runnable {
        override fun run() {
            view.isEnabled = enabled
        }
    }

    private fun serializeCategories(data: HashMap<Long, FavoriteCategoryModel>): String {
        return json.encodeToString(MapSerializer(Long.serializer(), FavoriteCategoryModel.serializer()), data)
    }

    private fun toggleCategory(id: Long?) {
        // A missing or null key leaves the map unchanged, although the list and the count are
        // still refreshed.
        selectedCategories[id]?.isSelected = !(selectedCategories[id]?.isSelected ?: false)
        binding?.filtersRecyclerView?.adapter?.notifyDataSetChanged()
        updateResultCount()
    }

    override fun getToolbarTitle(): String? {
        return getString(R.string.filters)
    }

    /**
     * encodeDefaults makes every property appear in the encoded string, so a field at its default
     * value still takes part in the change comparison.
     */
    val json: Json = Json {
        prettyPrint = false
        encodeDefaults = true
        isLenient = true
        ignoreUnknownKeys = true
        coerceInputValues = true
        useAlternativeNames = true
    }


    companion object {

        private fun onClearClick(fragment: FavoritesFilterFragment) {
            fragment.clearSelections()
        }

        private fun onApplyClick(fragment: FavoritesFilterFragment) {
            fragment.submitResult()
        }

        private fun onItemToggle(fragment: FavoritesFilterFragment, id: Long?) {
            fragment.toggleCategory(id)
        }


    }

}
