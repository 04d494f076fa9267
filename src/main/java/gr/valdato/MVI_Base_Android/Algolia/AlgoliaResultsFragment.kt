package gr.valdato.MVI_Base_Android.Algolia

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

    var searchRequest: SearchRequest2? = null
    var category: KmmCategory? = null
    var virtualCategoryRequest: SearchRequest? = null
    var virtualCategoryName: String? = null

    private var binding: ProductListBinding2? = null
    @get:JvmName("resultsViewModel")
    private val viewModel by lazy { AlgoliaResultsViewModel(WeakReference(this)) }
    private val searchState = MutableStateFlow<ArrayList<KmmCategoryFilter>>(ArrayList())
    private var categoryFilters: ArrayList<KmmCategoryFilter>? = null

    var selectedProductIds: ArrayList<String>? = null
    var isFirstLoad = true
    var pendingReload = false

    fun getBinding(): ProductListBinding2? = binding

    fun getViewModel(): AlgoliaResultsViewModel = viewModel

    fun getSearchState(): MutableStateFlow<ArrayList<KmmCategoryFilter>> = searchState

    fun applyCategoryFilters(filters: ArrayList<KmmCategoryFilter>?) {
        categoryFilters = filters
    }

    fun showFacets(filters: ArrayList<KmmCategoryFilter>?) {
        binding?.filtersRecyclerView?.visibility = if (filters.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun openFilters() {
        binding?.filtersRecyclerView?.visibility = View.VISIBLE
    }

    fun onBackPressed() {
        onBackPressed2()
    }

    /** Asks before emptying the compare list. */
    fun showClearListDialog() {
        showShopflixExtendedDialog(
            null,
            AlertStringsModel(
                title = getString(R.string.compare_clear_list_title),
                primaryText = getString(R.string.compare_clear_list_confirm)
            ),
            AlertActionsModel(primaryAction = { viewModel.removeAllCompareItems() })
        )
    }

    override fun updateAlgoliaResultState(state: AlgoliaResultState) {
        showProgressBar(state is AlgoliaResultState.LoadingState)
    }

    // Comparator to sort ProductModel objects according to the order their sku appears in selectedProductIds
    internal class ProductModelComparator(private val fragment: AlgoliaResultsFragment) : Comparator<ProductModel?> {
        override fun compare(
            o1: ProductModel?,
            o2: ProductModel?
        ): Int {
            val index1: Int? = fragment.selectedProductIds?.indexOf(o1?.sku)
            val index2: Int? = fragment.selectedProductIds?.indexOf(o2?.sku)
            // indexOf gives -1 for a sku missing from selectedProductIds, so those products sort
            // before all listed ones. If selectedProductIds is null, both indices are null and
            // compareValues returns 0, so the order is left as it was.
            return compareValues(index1, index2)
        }
    }

    private class ExpandAppBarRunnable(private val fragment: AlgoliaResultsFragment) : Runnable {
        override fun run() {
            // When the binding is null, nothing happens.
            val binding = fragment.getBinding()
            binding?.appBar?.setExpanded(true)
        }
    }

    private class CollapseAppBarRunnable(private val fragment: AlgoliaResultsFragment) :
        Runnable {
        override fun run() {
            val binding = fragment.getBinding()
            binding?.appBar?.setExpanded(false)
        }
    }

    /**
     * The set lives in a shared ObjectRef, so it keeps its contents across calls. The first
     * product with a given sku is kept and later ones are dropped: skus A, B, A keep A and B. If
     * the same ref is reused for another list, skus seen in the earlier pass are dropped too.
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
     * This keeps the same first-occurrence rule as DistinctProductFilter, using its own seen-sku
     * set.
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
     * The view is disabled for `delay` ms after each accepted click, so repeat taps in that window
     * do nothing. The other Throttled listeners follow the same steps and differ only in the
     * action they run.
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


        private class EnableViewRunnable6(
            private val view: View,
            private val originalState: Boolean
        ) : Runnable {
            override fun run() {
                view.isEnabled = originalState
            }
        }

        override fun onClick(clickedView: View?) {
            // A tap that arrives while the view is disabled returns here, so the action runs at
            // most once per window.
            if (!targetView.isEnabled) {
                return
            }

            // The guard above means this value is always true here.
            val originalState: Boolean = targetView.isEnabled
            // The view is disabled before the action runs, so a tap that comes in during a slow
            // action is still rejected.
            targetView.isEnabled = false

            // The re-enable is posted before the action, so it is already scheduled if the action
            // throws. Handler() binds to the looper of the calling thread, which is the main
            // looper for a click.
            Handler().postDelayed(EnableViewRunnable6(targetView, originalState), delay)

            fragment.showClearListDialog()
        }
    }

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

            fragment.onBackPressed()
        }
    }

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
            // Filters are applied first, then the search state and the facets get the same data.
            fragment.applyCategoryFilters(response.data)
            // ArrayList copies the list, so later changes to response.data do not reach the search
            // state.
            fragment.getSearchState().value = ArrayList(response.data.orEmpty())
            fragment.showFacets(response.data)
        }
    }

}
