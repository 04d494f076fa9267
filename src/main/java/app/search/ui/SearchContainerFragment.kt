/*
 * Hosts search result screens as child fragments, opening an AlgoliaResultsFragment for each
 * supported event that reaches handleEvent. A back-stack listener registered in onCreate fades the
 * fake status bar to transparent when no child fragments remain and to the theme surface color
 * otherwise. The same listener tells the ProgressView host when no results screen is left. The
 * status bar only animates after onViewCreated has found it.
 */
package app.search.ui

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import events.ProductsLoadedEvent
import events.VirtualCategoryEvent
import app.search.SearchRequest2
import app.search.CategoryItem
import gr.valdato.MVI_Base_Android.Algolia.AlgoliaResultsFragment
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.shopflix.mobileApp.R
import ui.contract.ProgressView
import theme.ThemeManager
import logging.Logger2

open class SearchContainerFragment : ScrollableNavigationFragment() {

    private var scrollListener : ProgressView? = null
    private var statusBarView: View? = null
    private var isTransparent: Boolean = false

    override fun addFragment(
        fragment: BaseFragment,
        tag: String,
        addToBackStack: Boolean,
        animate: Boolean
    ) {
        super.addFragment(fragment, tag, addToBackStack, animate)
        // A pushed child makes the status bar opaque; only the back-stack listener turns it
        // transparent again.
        animateStatusBarBackground(false)

    }

    override fun scrollToTop() {
        if (isBackEnabled()) {
            // With children on the stack, a tap clears them instead of scrolling; only an empty
            // stack scrolls.
            if (childFragmentManager.backStackEntryCount == 0) {
                super.scrollToTop()
            } else {
                popChildFragments(childFragmentManager)
            }
        }
    }

    fun popAllFragments() {
        popChildFragments(childFragmentManager)
        // The delay lets the queued pops run before scrolling, and isAdded skips the scroll if the
        // fragment was detached meanwhile.
        Handler(Looper.getMainLooper()).postDelayed({
            if (isAdded) scrollToTop()
        }, 250)
    }

    fun popChildFragments(fm: FragmentManager) {
        // popBackStack is asynchronous, so the count is read once and one pop is queued per entry.
        // Pops are skipped while the activity is finishing or state is saved, where
        // FragmentManager would throw.
        val count = fm.backStackEntryCount
        for (i in 0 until count) {
            val activity = activity
            if (activity != null && !activity.isFinishing && !fm.isStateSaved) {
                fm.popBackStack()
            }
        }
    }

    fun animateStatusBarBackground(changingTransparentStatus: Boolean) {
        // Null until onViewCreated runs, so earlier calls do nothing.
        if (statusBarView == null) return
        // The cast relies on the ColorDrawable background that setBackgroundColor in onViewCreated
        // gives the view.
        val startColor = (statusBarView!!.getBackground() as ColorDrawable).color
        val endColor = if (changingTransparentStatus)
            // 0 is fully transparent ARGB.
            0
        else
            ThemeManager.colors.surfacesBackground.toColorInt()
        // ArgbEvaluator blends each channel, alpha included, so the fade to 0 dims gradually over
        // 400 ms. Each frame is applied by onColorAnimationUpdate.
        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor)
        colorAnimation.duration = 400
        colorAnimation.addUpdateListener { animator -> onColorAnimationUpdate(animator) }
        colorAnimation.start()
        // Set at once, not when the animation ends.
        isTransparent = changingTransparentStatus
    }

    fun handleEvent(event: Any?) {
        if (event == null) {
            // A null event shows a default error dialog.
            showAppDialog(KmmErrorWrapperModel())
        } else {
            if (event is SearchRequest2) {
                openSearchQuery(event)
            } else if (event is VirtualCategoryEvent) {
                openVirtualCategory(event)
            } else if (event is CategoryItem) {
                openMainCategory(event)
            }else if (  event is ProductsLoadedEvent){
                // The event is repackaged so that it opens the same screen as a virtual category.
                val virtualCategoryEvent = VirtualCategoryEvent(event.request,event.category)
                openVirtualCategory(virtualCategoryEvent)

            }
        }
    }

    // Tells the listener once no results screen is left among the child fragments
    fun notifyIfNoResults(fragments:List<Fragment>) {
        val hasAlgoliaResultsFragment = fragments.any { fragment -> fragment is AlgoliaResultsFragment }
        if (!hasAlgoliaResultsFragment){
            scrollListener?.onSearchResultsClosed()
        }
    }

    private fun onColorAnimationUpdate(animator: ValueAnimator) {
        statusBarView?.setBackgroundColor((animator.getAnimatedValue() as Int))
    }

    fun observeChildFragments() {
        childFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                // An empty child list means transparent.
                animateStatusBarBackground(childFragmentManager.fragments.isEmpty())
                notifyIfNoResults(childFragmentManager!!.fragments)
                Logger2.analytics.log("fragments =" + childFragmentManager!!.fragments.size)
            }
        })
    }

    fun openVirtualCategory(queryEvent: VirtualCategoryEvent) {
        AlgoliaResultsFragment
            .newVirtualCategory(
                queryEvent.request,
                queryEvent.category
            ).apply {
                // Results open inside this container rather than as a pop-up. They are pushed with
                // back stack and animation under their own tag.
                isPopUp = false
                addFragment(
                    this,
                    "VirtualCategory",
                    true,
                    true
                )
            }

    }

    fun openSearchQuery(searchQueryEvent: SearchRequest2) {
        AlgoliaResultsFragment
            .newSearchQuery(
                searchQueryEvent
            ).apply {
                isPopUp = false

                addFragment(
                    this,
                    "SearchQuery",
                    true,
                    true
                )
            }

    }

    fun openMainCategory(categoryEvent: CategoryItem) {
        AlgoliaResultsFragment
            .newMainCategory(categoryEvent.getCategory())
            .apply {
                isPopUp = false
                addFragment(
                    this,
                    "MainCategory",
                    true,
                    true
                )
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if(activity is BaseActivity)
        // Casts the context, not the activity. On failure scrollListener stays null, so
        // notifyIfNoResults does nothing.
        try {
            scrollListener = context as ProgressView
        } catch (e: ClassCastException) {
            val logMessage = "$context must implement ProductListScrollListener"
            Logger2.analytics.apply {
                logError(logMessage)
                logException(e)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here, before any child can be added.
        observeChildFragments()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        statusBarView = requireView().findViewById(R.id.fakeStatusBar)
        // Starts transparent, which matches an empty child stack.
        statusBarView?.setBackgroundColor(0)
        isTransparent = true
    }

}
