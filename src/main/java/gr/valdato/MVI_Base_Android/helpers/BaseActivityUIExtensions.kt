/*
 * Extension functions that set up and toggle a BaseActivity's or MainActivity's chrome: status-bar
 * spacing, back button, toolbar title, progress bar, keyboard, footer elevation and a top shadow.
 * The scroll hooks from initLayoutShadow and initRecyclerShadow feed showTopShadow, which resolves
 * the shadow view through initShadow and then shows or hides it. Views are found by id in the
 * activity's current layout, so these calls only work after the content view is set. Most setters
 * skip the change when the view is already in the requested state.
 */
package gr.valdato.MVI_Base_Android.helpers

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.search.ui.BaseFragment
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import gr.valdato.MVI_Base_Android.activities.MainActivity
import gr.valdato.MVI_Base_Android.utilities.AmountUtils
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.shopflix.mobileApp.R

/**
 * Sets the status-bar spacer's height to the status bar height so the content below starts under
 * the bar; returns the spacer, or null when the layout has none.
 */
fun BaseActivity.adjustTransferToolbar(): View? {
    val statusBarSpace = findViewById<View>(R.id.view_statusBar_space)
    statusBarSpace?.let { view ->
        val layoutParams = view.layoutParams
        val statusBarHeight = AmountUtils.getStatusBarHeight()
        layoutParams?.height = statusBarHeight
        view.layoutParams = layoutParams
    }
    return statusBarSpace
}

const val SHOW_SHADOW_THRESHOLD = 5

/**
 * Raises the footer and shows the bottom shadow view, or lowers it and hides the shadow; both
 * early returns skip the update when the footer's translationZ already matches the requested
 * state.
 */
fun MainActivity.changeFooterTranslation(shouldShowShadow: Boolean) {

    if (shouldShowShadow && getFooterTranslation() == BaseFragment.shadowElevation) {
        return
    }

    if (!shouldShowShadow && getFooterTranslation() == BaseFragment.noElevation) {
        return
    }

    if (shouldShowShadow) {
        getFooter()?.translationZ = BaseFragment.shadowElevation
        getBinding()?.mainBottomShadow?.visibility = View.VISIBLE
    } else {
        getFooter()?.translationZ = BaseFragment.noElevation
        getBinding()?.mainBottomShadow?.visibility = View.GONE
    }
}

/**
 * Does nothing when no view has focus, because the window token used to hide the soft keyboard is
 * taken from the focused view.
 */
fun BaseActivity.closeKeyboard() {
    val view = currentFocus
    if (view != null) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

fun MainActivity.getFooter(): View? {
    return getBinding()?.navView
}

private fun MainActivity.getFooterTranslation(): Float? {
    return getBinding()?.navView?.translationZ
}

/**
 * Shows the button with one of two icons for pop-up and modal screens; otherwise it stays
 * INVISIBLE so it keeps its layout space.
 */
fun BaseActivity.initBackButton() {
    val button = findViewById<ImageButton>(R.id.backButtonImageView) ?: return
    if (this.isPopUp()) {
        button.setImageResource(2131231066)
        button.visibility = View.VISIBLE
    } else if (this.isModalTransition()) {
        button.setImageResource(2131231090)
        button.visibility = View.VISIBLE
    } else {
        button.visibility = View.INVISIBLE
    }
    // Tints the icon with the primary color when back is enabled and white otherwise.
    if (this.isBackEnabled()) {
        button.setColorFilter(
            GeneralUtils.getProperColor(R.color.colorPrimary),
            PorterDuff.Mode.SRC_ATOP
        )
    } else {
        button.setColorFilter(
            GeneralUtils.getProperColor(R.color.colorWhite),
            PorterDuff.Mode.SRC_ATOP
        )
    }
    button.setOnClickListener(this.getBackClickListener())
}

/**
 * Shows the top shadow whenever the scroll view is scrolled below its top (scrollY greater than 0)
 * and hides it at the top.
 */
fun BaseActivity.initLayoutShadow(scrollView: NestedScrollView?) {
    scrollView?.viewTreeObserver?.addOnScrollChangedListener {
        scrollView?.let {
            val showShadow = it.scrollY > 0
            showTopShadow(showShadow)
        }
    }
}

/**
 * Looks the progress view up again on each call and stores it only when the layout has one, so a
 * stored view is not replaced with null.
 */
fun BaseActivity.initProgressBar() {
    if (findViewById<View>(R.id.progressView) != null) {
        setMProgressBar(findViewById<View>(R.id.progressView))
    }
}

/**
 * Tracks the vertical scroll offset in the activity's page number and shows the top shadow once it
 * passes SHOW_SHADOW_THRESHOLD.
 */
fun BaseActivity.initRecyclerShadow(recyclerView: RecyclerView?) {
    recyclerView ?: return

    val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            // True when the list sits at its top and can still scroll down; the accumulated offset
            // is then reset so drift from summed deltas cannot keep the shadow showing.
            val isScrolling = recyclerView.canScrollVertically(1) && !recyclerView.canScrollVertically(-1)
            if (isScrolling) {
                setPageNumber(0)
                showTopShadow(getPageNumber() > SHOW_SHADOW_THRESHOLD)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Sums the vertical deltas: after dy values 3 and 3 the total is 6, which is over 5,
            // so the shadow shows; scrolling back up by 10 gives -4, clamped to 0, which hides it.
            setPageNumber(getPageNumber() + dy)
            if (getPageNumber() < 0) {
                setPageNumber(0)
            }
            showTopShadow(getPageNumber() > SHOW_SHADOW_THRESHOLD)
        }
    }
    recyclerView.addOnScrollListener(onScrollListener)
}

/**
 * Looks the shadow view up only when none is stored yet, so later calls reuse the first view
 * found.
 */
fun BaseActivity.initShadow() {
    if (getShadowView() == null) {
        setMShadow(findViewById<View>(R.id.simple_fragment_shadow))
    }
}

fun BaseActivity.initToolbarTitle() {
    val toolbarTitleTextView = findViewById<TextView>(R.id.toolbar_title_textView)
    toolbarTitleTextView ?: return
    toolbarTitleTextView.text = this.getScreenTag()
}

/**
 * The layout flags let the content draw behind the status bar, and clearing the translucent flag
 * lets the transparent status bar color take effect.
 */
fun BaseActivity.setStatusBarTransparent() {
    window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.statusBarColor = Color.TRANSPARENT
}

////ProgressBar methods//////////

fun BaseActivity.showProgressBar(value: Boolean) {
    // Re-resolves the progress view before toggling it, in case the layout changed since the last
    // call.
    initProgressBar()
    // A request to show an already visible bar returns early; hiding always sets GONE.
    if (getProgressBar()?.visibility == View.VISIBLE && value) {
        return
    }
    if (value) {
        getProgressBar()?.visibility = View.VISIBLE
    } else {
        getProgressBar()?.visibility = View.GONE
    }
}

////Shadow methods//////////

fun BaseActivity.showTopShadow(show: Boolean) {
    // Uses the shadow view stored at the moment of the call.
    showTopShadow(show, this.getShadowView())
}


fun BaseActivity.showTopShadow(
    show: Boolean,
    mShadow: View?
) {
    initShadow()
    // Skips the update when the shadow is already in the requested visibility; a null view is left
    // as it is.
    if (mShadow?.visibility == View.VISIBLE && show) {
        return
    }
    if (mShadow?.visibility == View.GONE && !show) {
        return
    }

    if (show) {
        mShadow?.visibility = View.VISIBLE
    } else {
        mShadow?.visibility = View.GONE
    }
}
