/*
 * While paused, startTime is shifted forward on every frame, so the elapsed time the base class
 * sees stays fixed.
 */
package app.ui.effects

import android.view.animation.ScaleAnimation
import android.view.animation.Transformation

/**
 * Identical to [ScaleAnimation] except that calling [PausableScaleAnimation.pause] suspends
 * the animation until [PausableScaleAnimation.resume] is called.
 */
class PausableScaleAnimation(
    fromX: Float,
    toX: Float,
    fromY: Float,
    toY: Float,
    pivotXType: Int,
    pivotXValue: Float,
    pivotYType: Int,
    pivotYValue: Float,
) : ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue) {
    var paused = false
    var elapsedAtPause: Long = 0

    fun pause() {
        if (paused) return
        elapsedAtPause = 0
        paused = true
    }

    fun resume() {
        paused = false
    }

    override fun getTransformation(currentTime: Long, outTransformation: Transformation, scale: Float): Boolean {
        // The first frame after pause records how far the animation had run. For example,
        // startTime 1000 and currentTime 1300 store 300, and later frames set startTime to
        // currentTime minus 300. resume leaves startTime shifted, so progress continues from 300.
        if (paused && elapsedAtPause == 0L) {
            elapsedAtPause = currentTime - startTime
        }
        if (paused) {
            startTime = currentTime - elapsedAtPause
        }
        return super.getTransformation(currentTime, outTransformation, scale)
    }
}
