/*
 * Hosts the search screen, which shows a ProductCategoriesFragment as a child once the fragment
 * starts and none is present. onCategorySelected sends a chosen category out as a navigation
 * event, while propagateCategory pushes a category down to the child categories fragment.
 * scrollToTop calls the parent when nested screens are stacked and reloads categories when only
 * the root list is showing.
 */
package app.fragments2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.search.CategoryItem
import app.search.ui.SearchContainerFragment
import app.search.ui.navigateWithEvent
import app.ui.binding.StatusBarSpaceBinding
import gr.valdato.MVI_Base_Android.fragments.ProductCategoriesFragment
import gr.valdato.MVI_Base_Android.helpers.adjustTransferToolbar
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategory
import gr.shopflix.mobileApp.R
import ui.contract.CategoryListener

class SearchFragment :
    SearchContainerFragment(),
    CategoryListener {

    companion object {
        fun newInstance() = SearchFragment()
    }

    lateinit var binding: StatusBarSpaceBinding

    private fun showDefaultFragment() {
        // Checking for existing children stops repeated onStart calls from adding a second
        // categories fragment.
        if (childFragmentManager.fragments.isEmpty()) {
            addFragment(
                fragment = ProductCategoriesFragment.newInstance(),
                tag = "",
                addToBackStack = false,
                animate = false
            )
        }
    }

    override fun scrollToTop() {
        if (isFragmentActive()) {
            // A non-empty child back stack means a nested screen is on top, so the parent's
            // scrollToTop handles it.
            if (childFragmentManager.backStackEntryCount > 0) {
                super.scrollToTop()
            } else {
                // With nothing stacked, the root categories list is showing, so reloading its
                // categories takes the place of scrolling.
                childFragmentManager.fragments.forEach {
                    if (it is ProductCategoriesFragment) {
                        it.reloadCategories()
                    }
                }
            }
        }
    }

    private fun isFragmentActive(): Boolean = isAdded && activity != null

    fun propagateCategory(category: KmmCategory) {
        childFragmentManager.fragments.forEach {
            if (it is ProductCategoriesFragment) {
                it.navigateToCategory(category)
            } else {
                // Children other than ProductCategoriesFragment make pending child transactions
                // run at once.
                childFragmentManager.executePendingTransactions()
            }
        }
    }

    override fun onCategorySelected(kmmCategory: KmmCategory) {
        // kmmCategory is passed on unchanged inside CategoryItem.
        navigateWithEvent(CategoryItem(kmmCategory))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_search, container, false)
        // binding is lateinit, so reading it before onCreateView runs throws.
        binding = StatusBarSpaceBinding.bind(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        showDefaultFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adjustTransferToolbar()
    }
}
