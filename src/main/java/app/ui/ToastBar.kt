/*
 * Builds a transient bottom bar that shows one line of text and fades in and out above the
 * navigation bar. ToastFactory.create inflates the toast layout and hands the view to a
 * FadeAnimator, which sets the view's bottom margin when constructed. It then passes both to the
 * private constructor. The text colour comes from the theme, and the bar's own background and
 * padding are cleared so only the inflated layout shows.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valdato.radsystem.atoms.text.RADBaseTextView
import com.google.android.material.snackbar.BaseTransientBottomBar
import gr.valdato.MVI_Base_Android.helpers.setMargin
import gr.valdato.MVI_Base_Android.utilities.GeneralUtils
import gr.valdato.MVI_Base_Android.utilities.PixelUtils
import gr.shopflix.mobileApp.R
import androidx.core.view.ViewCompat
import com.google.android.material.snackbar.ContentViewCallback
import theme.ThemeManager

/**
 * Private, so instances come only from ToastFactory.create.
 */
class ToastBar private constructor(parent: ViewGroup, content: View, callback: FadeAnimator) : BaseTransientBottomBar<ToastBar>(parent, content, callback) {

    /**
     * Fades the toast content in and out and places it above the navigation bar.
     */
    class FadeAnimator(val view: View) : ContentViewCallback {
        init {
            // The bottom margin is the navigation bar height plus 34dp, which keeps the toast
            // clear of that bar.
            view.setMargin(0, 0, 0, navBarHeight(view) + PixelUtils.convertDptoPx(34f))
        }

        override fun animateContentIn(delay: Int, duration: Int) {
            // The alpha is set first, so each fade starts from the opposite end whatever the
            // view's current alpha is.
            ViewCompat.setAlpha(view, 0f)
            ViewCompat.animate(view).alpha(1f).setDuration(duration.toLong()).setStartDelay(delay.toLong())
        }

        override fun animateContentOut(delay: Int, duration: Int) {
            ViewCompat.setAlpha(view, 1f)
            ViewCompat.animate(view).alpha(0f).setDuration(duration.toLong()).setStartDelay(delay.toLong())
        }

        /**
         * Height of the navigation bar, or 24dp when the resource is not found.
         */
        fun navBarHeight(view: View): Int = view.context.resources.run {
            // getIdentifier returns 0 when no such platform dimen exists, which selects the 24dp
            // fallback.
            val resourceId = getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) getDimensionPixelSize(resourceId) else PixelUtils.convertDptoPx(24f)
        }
    }

    companion object ToastFactory {
        fun create(parent: ViewGroup, toastText: String): ToastBar {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.toast_layout, parent, false)

            val callback = FadeAnimator(view)
            // The same view serves as the bar's content and the animator's target, so the fades
            // act on exactly what the bar shows.
            val toast = ToastBar(parent, view, callback)
            (view.findViewById<View>(R.id.text) as RADBaseTextView).run {
                setTextColor(ThemeManager.colors.onColorsSurfaceHighEmphasis.toColorInt())
                text = toastText
            }

            toast.run {

                setAnimationMode(1)
                getView().setBackgroundColor(GeneralUtils.getProperColor(R.color.colorClear))
                getView().setPadding(0, 0, 0, 0)
                // The value is in milliseconds, so the toast stays for 3.5 seconds.
                setDuration(3500)
            }

            return toast
        }

    }
}
