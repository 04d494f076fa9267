/*
 * Turns raw touch events into taps, long presses and vertical swipes, exposed as open callbacks
 * for subclasses. onTouch records the ACTION_DOWN time and point itself and judges a tap on
 * ACTION_UP. It also feeds every event to a GestureDetector whose listener reports flings and long
 * presses.
 */
package app.ui.effects

import android.annotation.SuppressLint
import android.app.Activity
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

open class SwipeTouchListener(context: Activity) : View.OnTouchListener {

    val gestureDetector: GestureDetector

    @JvmField
    var downTime: Long = 0

    @JvmField
    var downX: Float = 0F

    @JvmField
    var downY: Float = 0F

    init {
        gestureDetector = GestureDetector(context, SwipeGestureListener())
    }

    /**
     * A tap needs under 200 ms since the last ACTION_DOWN and under 150 px of summed horizontal
     * and vertical travel. For example, 100 px across plus 40 px down gives 140, which counts.
     */
    fun isTap(startX: Float, endX: Float, startY: Float, endY: Float): Boolean {
        val isShort = (currentTime() - downTime) < 200
        val isLessThanTouchSlop = abs(endX - startX) + abs(endY - startY) < 150f
        return isShort && isLessThanTouchSlop
    }

    fun currentTime(): Long {
        return System.currentTimeMillis()
    }

    open fun onTap(v: View?) {
    }

    open fun onLongPress2() {
    }

    open fun onPreTouch(view: View, event: MotionEvent): Boolean {
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // The result of onPreTouch is ignored; onTouch returns only the gesture detector's result.
        onPreTouch(view, event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downTime = currentTime()
                downX = event.x
                downY = event.y
            }

            MotionEvent.ACTION_UP -> {
                val endX = event.x
                val endY = event.y

                if (isTap(downX, endX, downY, endY)) {
                    onTap(view)
                }
            }
        }
        return gestureDetector.onTouchEvent(event)
    }

    open fun onSwipeUp() {}

    open fun onSwipeDown() {}

    inner class SwipeGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true makes the detector report the gesture as handled, so the view keeps
         * receiving the later events that flings and long presses need.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return try {
                val diffY = e2.y - (e1?.y ?: 0F)
                // Only vertical travel counts, and both the distance and the speed must exceed
                // 100. Going from e1.y 500 to e2.y 300 gives diffY -200, an upward swipe.
                if (abs(diffY) > 100 && abs(velocityY) > 100) {
                    if (diffY > 0) {
                        onSwipeDown()
                    } else {
                        onSwipeUp()
                    }
                    return true
                }
                false
            } catch (exception: Exception) {
                print(exception)
                false
            }
        }

        override fun onLongPress(e: MotionEvent) {
            onLongPress2()
        }
    }

    companion object
}
