/*
 * Stand-in for AndroidSwipeLayout (not served): a row whose surface (its last child) the user
 * drags to the left, or open() slides, to reveal the bottom view (its first child) laid along the
 * right edge. A drag let go past half the bottom view's width, or flung left, opens the row;
 * otherwise it closes. Listeners hear the start and end of opening and closing, every move and the
 * release of the finger. A tap that is no drag is a click on the layout.
 */
package com.daimajia.swipe

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

open class SwipeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class Status { Middle, Open, Close }

    interface SwipeListener {
        fun onStartOpen(layout: SwipeLayout?)
        fun onOpen(layout: SwipeLayout?)
        fun onStartClose(layout: SwipeLayout?)
        fun onClose(layout: SwipeLayout?)
        fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int)
        fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float)
    }

    private val listeners = mutableListOf<SwipeListener>()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val minFling = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private var downX = 0f
    private var downY = 0f
    private var startOffset = 0
    private var dragging = false
    private var velocity: VelocityTracker? = null
    private var animator: ValueAnimator? = null

    /** How far the surface is moved left: 0 when closed, the bottom view's width when open. */
    private var offset = 0

    private val surfaceView: View? get() = if (childCount > 0) getChildAt(childCount - 1) else null
    private val bottomView: View? get() = if (childCount > 1) getChildAt(0) else null
    private val openOffset: Int get() = bottomView?.width ?: 0

    fun addSwipeListener(listener: SwipeListener) {
        listeners += listener
    }

    fun removeAllSwipeListener() {
        listeners.clear()
    }

    fun getOpenStatus(): Status = when {
        offset == 0 -> Status.Close
        offset == openOffset -> Status.Open
        else -> Status.Middle
    }

    fun open(smooth: Boolean = true) = slideTo(openOffset, smooth)

    fun close(smooth: Boolean = true) = slideTo(0, smooth)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        bottomView?.let { it.layout(width - it.measuredWidth, it.top, width, it.bottom) }
        surfaceView?.translationX = -offset.toFloat()
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> startTouch(event)
            MotionEvent.ACTION_MOVE -> if (!dragging && isHorizontalDrag(event)) beginDrag()
        }
        velocity?.addMovement(event)
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return super.onTouchEvent(event)
        velocity?.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> startTouch(event)
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && isHorizontalDrag(event)) beginDrag()
                if (dragging) moveTo((startOffset - (event.x - downX)).toInt().coerceIn(0, openOffset))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                release()
                return true
            }
        }
        // A touch that has not become a drag is handled as a plain press and click.
        return dragging || super.onTouchEvent(event)
    }

    private fun startTouch(event: MotionEvent) {
        animator?.cancel()
        downX = event.x
        downY = event.y
        startOffset = offset
        dragging = false
        velocity?.recycle()
        velocity = VelocityTracker.obtain()
    }

    private fun isHorizontalDrag(event: MotionEvent): Boolean {
        val dx = abs(event.x - downX)
        return openOffset > 0 && dx > touchSlop && dx > abs(event.y - downY)
    }

    private fun beginDrag() {
        dragging = true
        isPressed = false
        parent?.requestDisallowInterceptTouchEvent(true)
    }

    private fun release() {
        dragging = false
        val tracker = velocity
        tracker?.computeCurrentVelocity(1000)
        val xvel = tracker?.xVelocity ?: 0f
        val yvel = tracker?.yVelocity ?: 0f
        tracker?.recycle()
        velocity = null
        listeners.toList().forEach { it.onHandRelease(this, xvel, yvel) }
        val open = if (abs(xvel) >= minFling) xvel < 0 else offset > openOffset / 2
        slideTo(if (open) openOffset else 0, true)
    }

    private fun slideTo(target: Int, smooth: Boolean) {
        animator?.cancel()
        if (!smooth || target == offset) {
            moveTo(target)
            return
        }
        animator = ValueAnimator.ofInt(offset, target).apply {
            duration = 200
            addUpdateListener { moveTo(it.animatedValue as Int) }
            start()
        }
    }

    /** Moves the surface and tells the listeners; a move away from a resting status starts opening or closing. */
    private fun moveTo(newOffset: Int) {
        if (newOffset == offset) return
        val before = getOpenStatus()
        offset = newOffset
        surfaceView?.translationX = -offset.toFloat()
        val listeners = listeners.toList()
        if (before == Status.Close) listeners.forEach { it.onStartOpen(this) }
        if (before == Status.Open) listeners.forEach { it.onStartClose(this) }
        listeners.forEach { it.onUpdate(this, surfaceView?.let { s -> s.left - offset } ?: -offset, surfaceView?.top ?: 0) }
        when (getOpenStatus()) {
            Status.Open -> listeners.forEach { it.onOpen(this) }
            Status.Close -> listeners.forEach { it.onClose(this) }
            Status.Middle -> Unit
        }
    }
}
