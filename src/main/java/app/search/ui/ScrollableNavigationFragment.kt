package app.search.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import gr.shopflix.mobileApp.R

/**
 * Base of the bottom-navigation tabs. MainActivity calls onNavigationReady each time it shows the
 * tab, and scrollToTop when the shown tab is tapped again. Screens opened inside a tab are its
 * child fragments, in its fragment_container.
 */
open class ScrollableNavigationFragment : BaseFragment() {

    /** The tab was shown. */
    open fun onNavigationReady() {
        onBecomeVisible()
    }

    open fun onBecomeVisible() {}

    /** Whether the tab handles back and search events itself. */
    open fun isBackEnabled(): Boolean = true

    private var scrollableView: View? = null

    /** The list or scroll view scrollToTop moves; without one it takes the tab's first. */
    fun setScrollableView(scrollable: View?) {
        scrollableView = scrollable
    }

    /** Scrolls the tab's list or scroll view back to its top. */
    open fun scrollToTop() {
        when (val scrollable = scrollableView ?: view?.let { findScrollable(it) }) {
            is RecyclerView -> scrollable.smoothScrollToPosition(0)
            is NestedScrollView -> scrollable.smoothScrollTo(0, 0)
        }
    }

    /** Shows fragment over the tab's content, in its fragment_container. */
    open fun addFragment(fragment: BaseFragment, tag: String, addToBackStack: Boolean, animate: Boolean) {
        val transaction = childFragmentManager.beginTransaction()
        if (animate) {
            transaction.setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
        }
        transaction.add(R.id.fragment_container, fragment, tag)
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.commit()
    }

    private fun findScrollable(view: View): View? {
        if (view is RecyclerView || view is NestedScrollView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findScrollable(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
