/*
 * Extension functions on BaseFragment that drive a fragment's scroll-dependent chrome: top and
 * bottom shadow views, the header's Z translation, a progress view, the back button and the
 * toolbar title. The init functions find views in the fragment's layout and attach scroll
 * listeners that call showTopShadow, showBottomShadow and changeHeaderTranslation with whether
 * content is scrolled. State is kept in fragment properties: backButtonView caches the top shadow
 * view, toolbarView holds the progress view, and heightValue holds a running recycler scroll
 * offset. The show functions return early when the view is already in the requested state.
 */
package gr.valdato.MVI_Base_Android.helpers

import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import gr.valdato.MVI_Base_Android.activities.MainActivity
import gr.valdato.MVI_Base_Android.utilities.AmountUtils
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.shopflix.mobileApp.R
import app.search.ui.BaseFragment
import app.search.ui.ScrollableNavigationFragment
import utils.DimensionUtils

/**
 * Direction arguments for canScrollVertically: ONE asks whether content remains below, MINUS_ONE
 * whether content remains above.
 */
private const val ONE = 1
private const val MINUS_ONE = -1
/**
 * Delay in milliseconds used by adjustShadowsNow before it reads scroll state.
 */
private const val SMALL_DELAY = 250L
private const val ZERO = 0

fun BaseFragment.hideProgressBar() { showProgressBar(false) }

/**
 * The icon depends on precedence: an options menu wins over full screen, and otherwise the button
 * is INVISIBLE, so it keeps its layout space. The tint and click listener are applied in every
 * branch, including the hidden one.
 */
fun BaseFragment.initBackButton() {
    val backButton = (view?.findViewById(R.id.backButtonImageView) as ImageButton?)
    if (backButton != null) {
        if (this.getHasOptionsMenu()) {
            backButton.setImageResource(2131231066)
            backButton.visibility = View.VISIBLE
        } else if (isFullScreen) {
            backButton.setImageResource(2131231090)
            backButton.visibility = View.VISIBLE
        } else {
            backButton.visibility = View.INVISIBLE
        }
        backButton.setColorFilter(
            if (showsBackButton) GeneralUtils.getProperColor(R.color.colorPrimary) else GeneralUtils.getProperColor(R.color.colorWhite),
            PorterDuff.Mode.SRC_ATOP
        )
        backButton.setOnClickListener(createBackClickListener())
    }
}

/**
 * Does nothing unless the fragment has a view and is added. For ScrollableNavigationFragment it
 * adds STD_BOTTOM_PADDING dp of bottom padding and turns off clipToPadding, so content scrolls
 * into that padded area.
 */
fun BaseFragment.initLayoutShadow(isForNestedScroll: Boolean, resourceId: Int) {
    if (view != null && isAdded) {
        var bottomPaddingForShadow = 0
        if (this is ScrollableNavigationFragment) {
            bottomPaddingForShadow = DimensionUtils.dpToPx(STD_BOTTOM_PADDING).toInt()
            val scrollView = if (isForNestedScroll) view?.findViewById(resourceId) as NestedScrollView? else view?.findViewById(resourceId) as ScrollView?
            scrollView?.clipToPadding = false
            scrollView?.setPadding(
                scrollView.paddingLeft,
                scrollView.paddingTop,
                scrollView.paddingRight,
                scrollView.paddingBottom + bottomPaddingForShadow
            )
        }
        if (isForNestedScroll) {
            val scrollView = view?.findViewById(resourceId) as NestedScrollView?
            if (scrollView != null) {
                scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                        showTopShadow(scrollView.scrollY > 0)
                        changeHeaderTranslation(scrollView.scrollY > 0)
                        // The view's own bottom padding, which includes any shadow padding added
                        // above, so the end check accounts for all of it.
                        val bottomPadding = scrollView.paddingBottom
                        // Example: child bottom 1500, view height 800, bottom padding 32 gives
                        // 732, so the bottom shadow hides only when scrollY is exactly 732.
                        showBottomShadow(scrollView.getChildAt(0).bottom - scrollView.height + bottomPadding != scrollView.scrollY)
                    }
                })
                // The listener fires only on scroll, so the initial shadow and header state are
                // set here from canScrollVertically.
                showTopShadow(scrollView.canScrollVertically(MINUS_ONE))
                changeHeaderTranslation(scrollView.canScrollVertically(MINUS_ONE))
                showBottomShadow(scrollView.canScrollVertically(ONE))
            }
        } else {
            val scrollView = view?.findViewById(resourceId) as ScrollView?
            scrollView?.viewTreeObserver?.addOnScrollChangedListener {
                showTopShadow(scrollView.scrollY > 0)
                changeHeaderTranslation(scrollView.scrollY > 0)
                val bottomPadding = scrollView.paddingBottom
                showBottomShadow(scrollView.getChildAt(0).bottom - scrollView.height + bottomPadding != scrollView.scrollY)
            }
        }
    }
}

private fun BaseFragment.initProgressBar() { toolbarView = view?.findViewById(R.id.progressView) }

/**
 * heightValue sums each dy into an approximate vertical offset and is clamped at zero. The top
 * shadow shows once it exceeds 5. Example: dy 3 then 4 gives 7 and shows the shadow; a following
 * dy of -10 gives -3, which is clamped to 0 and hides it.
 */
fun BaseFragment.initRecyclerShadow(recyclerView: RecyclerView?, shadowView: View? = null) {
    if (recyclerView != null) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                super.onScrollStateChanged(view, newState)
                // At the very top, with more content below, the running sum is reset to zero so
                // accumulated drift cannot leave the shadow visible.
                if (view.canScrollVertically(ONE) && !view.canScrollVertically(MINUS_ONE)) {
                    heightValue = ZERO
                    showTopShadow(heightValue > 5, shadowView)
                }
            }

            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(view, dx, dy)
                heightValue += dy
                if (heightValue < ZERO) { heightValue = ZERO }
                showTopShadow(heightValue > 5, shadowView)
            }
        })
    }
}

/**
 * Same offset tracking as initRecyclerShadow, but it also drives the header translation and the
 * bottom shadow. It shares the same heightValue property, and initial bottom and header state are
 * set before any scroll.
 */
fun BaseFragment.initRecyclerShadows(recyclerView: RecyclerView?) {
    if (recyclerView != null) {
        showBottomShadow(recyclerView.canScrollVertically(ONE))
        changeHeaderTranslation(recyclerView.canScrollVertically(MINUS_ONE))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                super.onScrollStateChanged(view, newState)
                if (view.canScrollVertically(ONE) && !view.canScrollVertically(MINUS_ONE)) {
                    heightValue = ZERO
                    showTopShadow(heightValue > 5)
                    changeHeaderTranslation(heightValue > 5)
                }
            }

            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(view, dx, dy)
                heightValue += dy
                if (heightValue < ZERO) { heightValue = ZERO }
                showTopShadow(heightValue > 5)
                changeHeaderTranslation(heightValue > 5)
                showBottomShadow(view.canScrollVertically(ONE))
            }
        })
    }
}

fun BaseFragment.initShadow() {
    // The view is looked up only while the cache is empty, so later calls reuse backButtonView
    // until resetShadow clears it.
    if (backButtonView == null && view != null) {
        backButtonView = view?.findViewById(R.id.simple_fragment_shadow)
    }
}

fun BaseFragment.initToolbarTitle() {
    val backButton = (view?.findViewById(R.id.toolbar_title_textView) as TextView?)
    if (backButton != null) {
        backButton.text = toolbarTitle
        if (showsBackButton) {
            backButton.setTextColor(GeneralUtils.getProperColor(R.color.colorBlack))
        }
    }
}

fun BaseFragment.resetShadow() { backButtonView = null }

/**
 * When the host is MainActivity and it has a footer, the request goes to the footer translation
 * and the bottom shadow view is left untouched.
 */
fun BaseFragment.showBottomShadow(show: Boolean) {
    val activity = activity
    if (activity is MainActivity) {
        val footer = activity.getFooter()
        if (footer != null) {
            activity.changeFooterTranslation(show)
            return
        }
    }

    val mShadow = getBottomShadow()
    // If no bottom shadow view exists, mShadow is null and every branch below does nothing.
    if (mShadow?.visibility == View.VISIBLE && show) { return }
    if (mShadow?.visibility == View.GONE && !show) { return }

    if (show) { mShadow?.visibility = View.VISIBLE } else { mShadow?.visibility = View.GONE }
}

fun BaseFragment.showProgressBar(value: Boolean) {
    // The progress view is looked up again on every call. Showing skips the write when it is
    // already visible, but hiding always writes GONE.
    initProgressBar()
    if (toolbarView?.visibility == View.VISIBLE && value) { return }
    if (value) { toolbarView?.visibility = View.VISIBLE } else { toolbarView?.visibility = View.GONE }
}

fun BaseFragment.showTopShadow(show: Boolean) {
    // initShadow must run first so backButtonView is filled before its visibility is read.
    initShadow()
    if (backButtonView?.visibility == View.VISIBLE && show) { return }
    if (backButtonView?.visibility == View.GONE && !show) { return }
    if (show) { backButtonView?.visibility = View.VISIBLE } else { backButtonView?.visibility = View.GONE }
}

/**
 * A call that passes only show resolves to the one-parameter overload, because Kotlin prefers the
 * candidate that needs no default arguments. Here initShadow only fills the cache, and the view
 * toggled is the one passed in.
 */
fun BaseFragment.showTopShadow(show: Boolean, mShadow: View? = backButtonView) {
    initShadow()
    if (mShadow?.visibility == View.VISIBLE && show) { return }
    if (mShadow?.visibility == View.GONE && !show) { return }
    if (show) { mShadow?.visibility = View.VISIBLE } else { mShadow?.visibility = View.GONE }
}

fun BaseFragment.initLayoutShadow(scrollView: androidx.core.widget.NestedScrollView, shadowView: View?) {
    // Only the top shadow is driven, and no initial state is set before the first scroll.
    scrollView.viewTreeObserver.addOnScrollChangedListener {
        showTopShadow(scrollView.scrollY > 0, shadowView)
    }
}

fun BaseFragment.initLayoutShadow(scrollView: androidx.core.widget.NestedScrollView?) {
    if (scrollView != null) {
        scrollView.viewTreeObserver.addOnScrollChangedListener {
            showTopShadow(scrollView.scrollY > 0)
        }
    }
}

/**
 * Posting with SMALL_DELAY on the main looper lets layout finish first, so canScrollVertically
 * reflects the measured content. The null check runs when the block executes.
 */
fun BaseFragment.adjustShadowsNow(recyclerView: RecyclerView?) {
    Handler(Looper.getMainLooper()).postDelayed({
        if (recyclerView != null) {
            showTopShadow(recyclerView.canScrollVertically(-1))
            showBottomShadow(recyclerView.canScrollVertically(1))
        }
    }, SMALL_DELAY)
}

/**
 * Sizes the status bar spacer to the status bar height and returns that spacer, or null if the
 * layout has no such view.
 */
fun BaseFragment.adjustTransferToolbar(): android.view.View? {
    val statusBarHeight = view?.findViewById<View>(R.id.view_statusBar_space)
    statusBarHeight?.let { toolbar ->
        val params = toolbar.layoutParams
        params.height = AmountUtils.getStatusBarHeight()
        toolbar.layoutParams = params
    }
    return statusBarHeight
}

const val STD_BOTTOM_PADDING = 32f

// Header helpers
private fun BaseFragment.getHeader(): View? = view?.findViewById(R.id.headerLayout)
/**
 * Returns null when there is no view or no header. A null never equals either constant, so
 * changeHeaderTranslation then goes on to a null-safe write that does nothing.
 */
private fun BaseFragment.getHeaderTranslation(): Float? = this.view?.findViewById<View>(R.id.headerLayout)?.translationZ
/**
 * Returns early when translationZ already matches the requested state, so repeated scroll
 * callbacks cause no writes.
 */
fun BaseFragment.changeHeaderTranslation(shouldShowShadow: Boolean) {
    if ((shouldShowShadow && getHeaderTranslation() == BaseFragment.shadowTranslationZ) ||
        (!shouldShowShadow && getHeaderTranslation() == BaseFragment.noShadowTranslationZ)
    ) return
    if (shouldShowShadow) {
        getHeader()?.translationZ = BaseFragment.shadowTranslationZ
    } else {
        getHeader()?.translationZ = BaseFragment.noShadowTranslationZ
    }
}

// Bottom shadow helpers
fun BaseFragment.getBottomShadow(): View? =
    view?.findViewById<View>(R.id.simple_fragment_bottom_shadow) ?: view?.findViewById<View>(R.id.bottom_rounded_shadow)
