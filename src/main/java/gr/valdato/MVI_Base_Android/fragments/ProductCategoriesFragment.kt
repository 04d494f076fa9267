/*
 * Shows a product category list in a switchable grid or linear recycler, driven by a shared view
 * model that pushes ProductCategoriesState values back through updateCategoriesState.
 * onViewCreated sets up the views and calls viewModel.init(), and each state the view model
 * reports is rendered on the main thread: root categories, subcategories, a final category passed
 * to the parent's CategoryListener, loading, or an error dialog. Taps arrive through onItemSelect,
 * which may first require adult-content consent stored in shared preferences before calling
 * categorySelected. navigateToCategory stores a pending category and reinitialises, so the next
 * InitialState selects that category automatically; the isLoading and hasPendingCategory flags
 * decide which InitialStates are rendered.
 */
package gr.valdato.MVI_Base_Android.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.productlist.CategoriesAdapter
import app.ui.binding.ProductCategoriesBinding
import com.valdato.radsystem.molecules.gridRecyclerView.LayoutMode
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.activities.MainActivity
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.valdato.MVI_Base_Android.helpers.initRecyclerShadows
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.helpers.showProgressBar
import gr.valdato.MVI_Base_Android.helpers.showShopflixExtendedDialog
import gr.valdato.MVI_Base_Android.models.base.AlertActionsModel
import gr.valdato.MVI_Base_Android.models.base.AlertStringsModel
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.MVI_Base_Android.utilities.SharedPreferencesUtil
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory
import gr.valdato.kmmsharedmodule.base.logic.productCategories.IProductCategoriesViewModel
import gr.valdato.kmmsharedmodule.base.logic.productCategories.ProductCategoriesState
import gr.valdato.kmmsharedmodule.base.logic.productCategories.ProductCategoriesViewModel
import gr.shopflix.mobileApp.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.Logger2
import gridlayout.RecyclerViewChangingMode
import theme.ThemeManager
import ui.contract.CategoryListener
import ui.contract.ItemClickListener

class ProductCategoriesFragment : BaseMviFragment<ProductCategoriesViewModel>(), IProductCategoriesViewModel,
    ItemClickListener<Any> {

    /**
     * Nullable until onCreateView inflates it, so every view access goes through safe calls.
     */
    private var binding: ProductCategoriesBinding? = null
    /**
     * Set in onAttach from the parent fragment; stays null if the parent does not implement
     * CategoryListener, and final category selections then reach no one.
     */
    private var categoryListener: CategoryListener? = null
    /**
     * Category to open automatically on the next InitialState; renderInitialState consumes it and
     * clears it.
     */
    private var pendingCategory: KmmCategory? = null
    /**
     * The fragment is passed as the click listener, so item taps reach onItemSelect.
     */
    val adapter = CategoriesAdapter(
        R.layout.vertical_list_category_item, R.layout.grid_list_category_item, ArrayList(), this
    )
    /**
     * The view model holds the fragment only through a WeakReference and reports back through
     * updateCategoriesState.
     */
    override val viewModel: ProductCategoriesViewModel = ProductCategoriesViewModel(WeakReference(this))
    /**
     * True from navigateToCategory until renderInitialState runs; it lets an InitialState through
     * even while isLoading is true.
     */
    private var hasPendingCategory = false
    /**
     * Set true once an InitialState is rendered and reset by every other state except ErrorState;
     * while true, repeated InitialStates are ignored.
     */
    private var isLoading = false

    companion object {
        fun newInstance(): ProductCategoriesFragment {
            return ProductCategoriesFragment()
        }
    }

    /**
     * Saving the flag means later adult categories skip the alert; selection happens only when the
     * category has an id.
     */
    private fun acceptAdultContentAndSelect(category: KmmCategory) {
        SharedPreferencesUtil.saveSharedPreference(true, "overEighteen", context)
        category.id?.let { viewModel.categorySelected(category)}
    }

    private fun onAdultContentDeclined() {
        onBackPressed2()
    }

    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            openSearch()
        }
    }

    /**
     * The adapter is attached before the span lookup, which queries adapter view types, and the
     * shadows are posted so they run after the recycler is laid out.
     */
    private fun setupViews() {
        binding?.recycler?.setGridAdapter(adapter)
        binding?.recycler?.post { this.initRecyclerShadows(binding?.recycler) }
        setupGridSpanLookup()
        adjustTransferToolbar()
        setupSearch()
    }

    private fun showAdultContentAlert(element: KmmCategory) {
        val alertStrings = AlertStringsModel(
            getString(R.string.adult_content_alert_title),
            getString(R.string.adult_content_alert_message),
            null,
            getString(R.string.adult_content_alert_first_option),
            getString(R.string.adult_content_alert_second_option),
        )
        val alertActions = AlertActionsModel(
            { acceptAdultContentAndSelect(element) },
            { onAdultContentDeclined() }
        )
        showShopflixExtendedDialog(
            R.drawable.info_icon, alertStrings, alertActions, true
        )
    }

    private fun setupSearch() {
        binding?.searchView?.setQueryHint(getString(R.string.find_anything_at_shopflix))
        binding?.searchView?.setSearchIconColor(ThemeManager.colors.onColorsSurfaceLowEmphasis.toColorInt())
        binding?.searchView?.addOnFocusChangedListener { view, hasFocus ->
            onSearchFocusChanged(view, hasFocus)
        }
        // Clicks within 400 ms of an accepted click are dropped by the listener below.
        binding?.searchView?.setOnClickListener(DebouncedClickListener(binding?.searchView, 400, this))
    }

    // Ignores clicks while the view is temporarily disabled after a click, then opens search.
    class DebouncedClickListener(
        private val target: View?,
        private val delayMillis: Long,
        private val fragment: ProductCategoriesFragment
    ) : View.OnClickListener {
        /**
         * Example: a click at 0 ms disables the view, a second click at 200 ms returns early, and
         * at 400 ms the runnable re-enables it.
         */
        override fun onClick(v: View?) {
            if (!target!!.isEnabled) {
                return
            }
            // Always true here, because a disabled target already returned above.
            val initialState: Boolean = target.isEnabled
            target.isEnabled = false
            // The no-argument Handler uses the current thread's looper; clicks arrive on the main
            // thread, so the runnable runs there.
            Handler().postDelayed(EnableViewRunnable(target, initialState), delayMillis)

            fragment.openSearch()
        }

        class EnableViewRunnable(
            private val target: View?,
            private val enabled: Boolean
        ) : Runnable {
            override fun run() {
                target!!.isEnabled = enabled
            }
        }
    }

    fun notifyCategoryListener(kmmCategory: KmmCategory) {
        categoryListener?.onCategorySelected(kmmCategory)
    }

    /**
     * Requires the host activity to be MainActivity; focus is cleared so the search field does not
     * keep it once search opens.
     */
    fun openSearch() {
        FirebaseUtilities.logEvent("products_search_selected")
        (activity as MainActivity).openAlgoliaSearch()
        binding?.searchView?.clearFocus()
    }

    /** Rebuilds the root category list, as navigateToCategory does with no category. */
    fun reloadCategories() {
        navigateToCategory()
    }

    /**
     * With null, the root list is rebuilt; with a category, renderInitialState selects it after
     * init reports InitialState.
     */
    fun navigateToCategory(categoryToGo : KmmCategory? = null) {
        hasPendingCategory = true
        pendingCategory = categoryToGo
        viewModel.init()
        binding?.recycler?.scrollToPosition(0)
    }

    override fun onItemSelect(element: Any, position: Int?) {
        if (element is KmmCategory) {
            // Analytics run only when a position is given, so the programmatic selection from
            // renderInitialState, which passes null, is not logged.
            position?.let {
                element.isPrimary.let { isPrimary ->
                    if (isPrimary) FirebaseUtilities.logEvent(
                        "products_category_selected", Pair("category_name", element.name)
                    ) else FirebaseUtilities.logEvent(
                        "products_subcategory_selected", Pair("subcategory_name", element.name)
                    )
                }
            }
            val loadSharedPreference = SharedPreferencesUtil.loadSharedPreference(
                "overEighteen",
                false,
                DSQApplication.getAppContext()
            )
            // Adult categories need the stored consent; without it the alert decides whether
            // categorySelected is called.
            if (element.hasAdultContent && !loadSharedPreference) {
                showAdultContentAlert(element)
            } else {
                element.id?.let { viewModel.categorySelected(element) }
            }
        }
    }

    // Header rows (view type 0) span the whole grid row.
    private fun setupGridSpanLookup() {
        // Without a GridLayoutManager no span lookup is installed and every item takes one span.
        val layoutManager = (binding?.recycler?.layoutManager as? GridLayoutManager) ?: return
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Example: with spanCount 2, a view-type-0 row at position 0 gets 2 spans, and
                // other rows get 1, fitting two per row.
                return if (adapter.getItemViewType(position) == 0) layoutManager.spanCount else 1
            }
        }
    }

    /**
     * Renders subcategories only while the recycler is not mid mode change; otherwise the state is
     * dropped.
     */
    private fun renderDataState(state: ProductCategoriesState.DataState) {
        binding?.recycler?.setBackgroundColor(ThemeManager.colors.surfacesSurface.toColorInt())
        var recycler = binding?.recycler
        if (recycler != null && recycler.getRecyclerViewChangingMode() == RecyclerViewChangingMode.NotChanging) {
            // From Grid mode the list is replaced after animateModeChange; in the other mode it is
            // updated in place.
            if (recycler.getRecyclerViewMode() == LayoutMode.Grid) {
                recycler.animateModeChange()
                ArrayList<KmmCategory>(state.selectedCategories).also {
                    adapter.setDatalist(it)
                }
            } else {
                val selectedCategories = ArrayList<KmmCategory>(state.selectedCategories)
                adapter.updateData(selectedCategories)
            }
        }
    }

    private fun renderInitialState(state: ProductCategoriesState.InitialState) {
        // A pending category is selected instead of showing the root list, with the progress bar
        // on while the selection loads.
        val categoryToGo = pendingCategory
        if (categoryToGo != null) {
            pendingCategory = null
            showProgressBar(true)
            onItemSelect(categoryToGo, null)
        } else {
            // Header entry shown above the category list
            val category = KmmCategory().apply { id = -100
                name = getString(R.string.categories_header)
            }
            val tempList = arrayListOf(category)
            tempList.addAll(state.categories)
            var recycler = binding?.recycler
            // As in renderDataState, nothing is drawn while the recycler is changing mode.
            if (recycler != null && recycler.getRecyclerViewChangingMode() == RecyclerViewChangingMode.NotChanging) {
                if (recycler.getRecyclerViewMode() == LayoutMode.Linear) {
                    recycler.animateModeChange()

                    recycler.setBackgroundColor(ThemeManager.colors.surfacesBackground.toColorInt())
                    adapter.setDatalist(tempList)
                } else {
                    recycler.setBackgroundColor(ThemeManager.colors.surfacesBackground.toColorInt())
                    adapter.updateData(tempList)
                }
            }
        }
        // Cleared in both branches, so later InitialStates fall back to the isLoading check.
        hasPendingCategory = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachCategoryListener(parentFragment)
    }

    private fun attachCategoryListener(parent: Fragment?) {
        try {
            // On a failed cast the error is logged and categoryListener stays null instead of
            // crashing.
            categoryListener = parent as CategoryListener
        } catch (e: ClassCastException) {
            val errorMessage = context.toString() + " must implement ProductCategoryListener"
            DSQApplication.logError(errorMessage, Throwable(errorMessage))
            Logger2.logger.d(e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = ProductCategoriesBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Runs after setupViews so the first state renders into a configured recycler.
        viewModel.init()
    }

    override fun updateCategoriesState(state: ProductCategoriesState) {
        // Main.immediate runs the block inline when already on the main thread and posts it
        // otherwise, so callers may report from any thread.
        MainScope().launch(Dispatchers.Main.immediate) {
            // Hidden for every state; LoadingState turns it back on.
            showProgressBar(false)
            when (state) {
                is ProductCategoriesState.InitialState -> {
                    // Example: the first InitialState renders and sets isLoading; a second one
                    // before any other state is skipped unless navigateToCategory set
                    // hasPendingCategory.
                    if (!isLoading || hasPendingCategory) {
                        isLoading = true
                        renderInitialState(state)
                    }
                }

                is ProductCategoriesState.DataState -> {
                    isLoading = false
                    renderDataState(state)
                }

                is ProductCategoriesState.FinalCategoryState -> {
                    isLoading = false
                    state.kmmCategory?.let { notifyCategoryListener(it) }
                }

                ProductCategoriesState.LoadingState -> {
                    isLoading = false
                    showProgressBar(true)
                }

                is ProductCategoriesState.ErrorState -> {
                    // Leaves isLoading unchanged, so an InitialState blocked before the error
                    // stays blocked.
                    showAppDialog(state.data)
                }
            }
        }
    }
}
