/*
 * Draws one segment of a story progress bar: an indicator view that a pausable scale animation
 * stretches from zero to full width, plus a fill view that covers the segment when it is marked
 * completed or active. beginAnimation builds and starts a fresh animation, and pauseAnimation and
 * resumeAnimation forward to it. setFilled, showCompleted, showActive and resetAnimation detach
 * the animation's listener before cancelling it. The registered StoryProgressListener hears
 * onSegmentStart when the animation starts, and onSegmentEnd either when the animation ends or
 * from setFilled while an animation exists.
 */
package com.valdato.radsystem.molecules.storyviewer.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import app.ui.effects.PausableScaleAnimation
import gr.shopflix.mobileApp.R

class StoryProgressView : FrameLayout {

    private var animation: PausableScaleAnimation? = null
    /**
     * Length of the animation in milliseconds; beginAnimation replaces a zero or negative value
     * with 4000.
     */
    private var duration = 4000L
    private var progressView: View? = null
    private var fillView: View? = null

    private var listener: StoryProgressListener? = null
    /**
     * Cleared by beginAnimation and set on the first onAnimationStart, so each animation reports
     * onSegmentStart at most once.
     */
    private var animating = false

    interface StoryProgressListener {
        fun onSegmentStart()
        fun onSegmentEnd()
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.story_progress, this)

        progressView = findViewById(R.id.progressIndicator)
        fillView = findViewById(R.id.progressFill)
    }

    fun setCallback(callback: StoryProgressListener) {
        listener = callback
    }

    fun setDuration(duration: Long) {
        this.duration = duration
        // Restarts only when an animation already exists; otherwise the new duration is used by
        // the next beginAnimation.
        if (animation != null) {
            animation = null
            beginAnimation()
        }
    }

    fun resetAnimation() {
        animation?.apply {
            // The listener is removed before cancel, so the cancel cannot reach onAnimationEnd and
            // no onSegmentEnd is sent.
            setAnimationListener(null)
            cancel()
        }
        animation = null
    }

    fun setFilled(isMax : Boolean) {
        // The completed drawable is set only for true; false just hides the fill view and keeps
        // its previous background.
        if(isMax) {
            fillView?.setBackgroundResource(R.drawable.story_progress_completed)
        }
        fillView?.visibility = if (isMax) VISIBLE else GONE

        animation?.apply {
            setAnimationListener(null)
            cancel()
            // onSegmentEnd is reported here by hand, because the listener was just detached; it is
            // skipped when no animation has been started.
            listener?.onSegmentEnd()
        }
    }

    fun pauseAnimation() {
        animation?.pause()
    }

    fun resumeAnimation() {
        animation?.resume()
    }

    fun fillSegment() {
        setFilled(isMax = true)
    }


    fun showCompleted() {
        fillView?.setBackgroundResource(R.drawable.story_progress_completed)
        fillView?.visibility = VISIBLE
        animation?.apply {
            setAnimationListener(null)
            cancel()
        }
    }

    fun resetSegment() {
        setFilled(isMax = false)
    }

    fun showActive() {
        fillView?.setBackgroundResource(R.drawable.story_progress_active)
        fillView?.visibility = VISIBLE
        animation?.apply {
            setAnimationListener(null)
            cancel()
        }
    }

    fun beginAnimation() {
        // Hides the fill so only the growing indicator shows, and clears animating so the new
        // start is reported.
        fillView?.visibility = GONE
        animating = false

        if (duration <= 0) {
            duration = 4000L
        }

        // X scales from 0 to 1 while Y stays 1, pivoting at absolute x 0, so the indicator grows
        // from its left edge.
        animation = PausableScaleAnimation(
            0.0f, 1.0f,
            1.0f, 1.0f,
            Animation.ABSOLUTE, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f
        )

        animation?.duration = duration
        animation?.interpolator = LinearInterpolator()
        animation?.setAnimationListener(
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    if (animating) {
                        return
                    }
                    animating = true
                    progressView?.visibility = VISIBLE
                    listener?.onSegmentStart()
                }

                override fun onAnimationEnd(animation: Animation) {
                    animating = false
                    listener?.onSegmentEnd()

                }

                override fun onAnimationRepeat(animation: Animation) {}
            }
        )

        // Keeps the indicator at full width after the animation finishes instead of snapping back.
        animation?.fillAfter = true
        progressView?.startAnimation(animation);
    }

    companion object
}
