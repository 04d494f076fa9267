/*
 * Runs a splash logo animation on three image views found in the given activity. The middle letter
 * pulses, growing and shrinking, until the caller sets stopLoading. After that the two side pieces
 * slide in and unfold into the full logo, and then the listener is refreshed. Construction posts
 * one measuring task per view, and setLetterTranslation computes the shared slide distance once
 * every measurement is in. The pulse starts at once, before those tasks run, and each animation's
 * end listener picks the next one.
 */
package gr.valdato.MVI_Base_Android.helpers

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.Resources
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import ui.contract.Refreshable
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import gr.valdato.MVI_Base_Android.utilities.AmountUtils
import gr.shopflix.mobileApp.R
import java.lang.ref.WeakReference

/**
 * The activity is held weakly and every view lookup goes through it, so if it is gone or null the
 * three views stay null.
 */
class SplashScreenPresenter(val activity: WeakReference<BaseActivity>?, val listener:Refreshable) {

    //region Private Properties

    private var letterO: ImageView? = null
    private var lettersSH: ImageView? = null
    private var lettersPFLIX: ImageView? = null
    /**
     * Pixels that the finishing step moves all three pieces left by; it stays 0 until
     * setLetterTranslation has all four measurements.
     */
    private var letterTranslation = ZERO
    private var oWidth = ZERO
    private var shWidth = ZERO
    private var pflixWidth = ZERO
    /**
     * Left edge of the side piece in its parent, taken before any translation, as the reference
     * the slide is measured from.
     */
    private var shLeftCorner = ZERO
    //endregion

    var stopLoading = false

    //region Private Methods

    private fun setLetterTranslation() {
        // Zero doubles as "not yet measured", so the value is set by whichever posted task runs
        // last. Example: widths sh 200, o 100 and pflix 300, plus 15 px extra, make a logo of 615.
        // On a 1080 px screen the offset is (1080 - 615) / 2 = 232, and a left corner of 400 gives
        // 168.
        if ((oWidth != ZERO) && (shWidth != ZERO) && (pflixWidth != ZERO) && (shLeftCorner != ZERO)) {
            val displayMetrics = Resources.getSystem().displayMetrics
            val logoWidth = shWidth + oWidth + pflixWidth + AmountUtils.convertDpToPixel(EXTRA_LOGO_PIXELS)
            val leftOffset = (displayMetrics.widthPixels - logoWidth) / TWO
            letterTranslation = shLeftCorner - leftOffset
        }
    }

    private fun setupUI() {
        letterO = activity?.get()?.findViewById(R.id.shopflix_o)
        lettersSH = activity?.get()?.findViewById(R.id.shopflix_sh)
        lettersPFLIX = activity?.get()?.findViewById(R.id.shopflix_pflix)

        // post defers each read until layout, because measuredWidth and left are 0 before then.
        this.letterO?.post {
            oWidth = this.letterO?.measuredWidth ?: ZERO
            setLetterTranslation()
        }
        this.lettersSH?.post {
            shWidth = this.lettersSH?.measuredWidth ?: ZERO
            shLeftCorner = this.lettersSH?.left ?: ZERO

            // Hides the side piece before the first frame by squashing it and pushing it right by
            // its own width, which is also where its slide starts.
            this.lettersSH?.translationX = shWidth.toFloat()
            this.lettersSH?.scaleX = ZERO_F
            setLetterTranslation()
        }
        this.lettersPFLIX?.post {
            pflixWidth = this.lettersPFLIX?.measuredWidth ?: ZERO
            this.lettersPFLIX?.translationX = (-pflixWidth).toFloat()
            this.lettersPFLIX?.scaleX = ZERO_F
            setLetterTranslation()
        }
        // Runs immediately, since the pulse only touches the middle letter, which needs no
        // measurements.
        startAnimation()
    }

    private fun startAnimation() {
        // we start the letter_o animation
        startGrowingAnimation()
    }

    /**
     * Plays once, after stopLoading is seen. The middle letter settles from 1.2 to 1. Then all
     * pieces slide to -letterTranslation while the side pieces widen from 0 and fade in through
     * 0.3. Every child takes the set's 750 ms.
     */
    private fun startFinishingAnimationStepOne() {
        AnimatorSet().apply {
            val growAnimX = ObjectAnimator.ofFloat(letterO, View.SCALE_X, TOP_SCALE, ONE_F)
            val growAnimY = ObjectAnimator.ofFloat(letterO, View.SCALE_Y, TOP_SCALE, ONE_F)
            val letterSHAnimX = ObjectAnimator.ofFloat(lettersSH, View.TRANSLATION_X, shWidth.toFloat(), (-letterTranslation).toFloat())
            val letterOAnimX = ObjectAnimator.ofFloat(letterO, View.TRANSLATION_X, ONE_F, (-letterTranslation).toFloat())
            val letterPFLIXAnimX = ObjectAnimator.ofFloat(lettersPFLIX, View.TRANSLATION_X, (-pflixWidth).toFloat(), (-letterTranslation).toFloat())
            val scaleSHX = ObjectAnimator.ofFloat(lettersSH, View.SCALE_X, ZERO_F, ONE_F)
            val scalePFLIXX = ObjectAnimator.ofFloat(lettersPFLIX, View.SCALE_X, ZERO_F, ONE_F)
            val alphaSH = ObjectAnimator.ofFloat(lettersSH, "alpha", ZERO_F, MEDIUM_ALPHA, ONE_F)
            val alphaPFLIX = ObjectAnimator.ofFloat(lettersPFLIX, "alpha", ZERO_F, MEDIUM_ALPHA, ONE_F)
            duration = ANIM_DURATION
            playTogether(growAnimX, growAnimY)
            // Chains the settle before the slide; the next playTogether ties the remaining slide,
            // scale and fade animations to letterSHAnimX, so they all start with it.
            playSequentially(growAnimY, letterSHAnimX)
            playTogether(letterSHAnimX, letterOAnimX, letterPFLIXAnimX, scaleSHX, scalePFLIXX, alphaSH, alphaPFLIX)

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                    // animation repeat callback
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Keeps the finished logo on screen for another 750 ms before refresh.
                    Handler().postDelayed({

                        listener.refresh()

                    }, ANIM_DURATION)
                }

                override fun onAnimationCancel(animation: Animator) {
                    // animation cancelled callback
                }

                override fun onAnimationStart(animation: Animator) {
                    // animation started callback
                }
            })
            start()
        }
    }

    /**
     * Grow half of the pulse, from 0.8 to 1.2, speeding up. Its end is the only place stopLoading
     * is read, so the finish always starts from 1.2 and can wait up to one more shrink-and-grow
     * cycle.
     */
    private fun startGrowingAnimation() {
        AnimatorSet().apply {
            val letterOAnimX = ObjectAnimator.ofFloat(letterO, View.SCALE_X, LOW_SCALE, TOP_SCALE)
            val letterOAnimY = ObjectAnimator.ofFloat(letterO, View.SCALE_Y, LOW_SCALE, TOP_SCALE)
            letterOAnimX.interpolator = AccelerateInterpolator()
            letterOAnimY.interpolator = AccelerateInterpolator()
            duration = ANIM_DURATION
            playTogether(letterOAnimY, letterOAnimX)

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                    // animation repeat callback
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!stopLoading) {
                        startShrinkingAnimation()
                    } else {
                        startFinishingAnimationStepOne()
                    }

                }

                override fun onAnimationCancel(animation: Animator) {
                    // animation cancelled callback
                }

                override fun onAnimationStart(animation: Animator) {
                    // animation started callback
                }
            })
            start()
        }
    }

    /**
     * Shrink half of the pulse, from 1.2 back to 0.8, slowing down. It always hands back to
     * growing.
     */
    private fun startShrinkingAnimation() {
        AnimatorSet().apply {
            val letterOAnimX = ObjectAnimator.ofFloat(letterO, View.SCALE_X, TOP_SCALE, LOW_SCALE)
            val letterOAnimY = ObjectAnimator.ofFloat(letterO, View.SCALE_Y, TOP_SCALE, LOW_SCALE)
            letterOAnimX.interpolator = DecelerateInterpolator()
            letterOAnimY.interpolator = DecelerateInterpolator()
            duration = ANIM_DURATION
            playTogether(letterOAnimY, letterOAnimX)

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                    // animation repeat callback
                }

                override fun onAnimationEnd(animation: Animator) {
                    startGrowingAnimation()
                }

                override fun onAnimationCancel(animation: Animator) {
                    // animation cancelled callback
                }

                override fun onAnimationStart(animation: Animator) {
                    // animation started callback
                }
            })
            start()
        }
    }

    //endregion

    //region Lifecycle

    init {
        // Everything starts at construction, so the activity's views must already exist.
        setupUI()
    }

    //endregion
}

private const val ANIM_DURATION = 750L
private const val EXTRA_LOGO_PIXELS = 5f
private const val LOW_SCALE = .8f
private const val MEDIUM_ALPHA = .3f
private const val TOP_SCALE = 1.2f
private const val ONE_F = 1f
private const val ZERO_F = 0f
private const val ZERO = 0
private const val TWO = 2
