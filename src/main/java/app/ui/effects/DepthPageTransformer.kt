/*
 * Turns ViewPager scrolling into a cube-like turn. Each page is first reset, then rotated about
 * its vertical axis by 90 degrees per unit of position, hinged on the edge that faces the centre
 * page.
 */
package app.ui.effects

import android.view.View
import androidx.viewpager.widget.ViewPager

class DepthPageTransformer(val distanceMultiplier: Int = 20) : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val clampedPosition = clampPosition(position)
        resetPage(page, clampedPosition)

        applyDepthEffect(page, clampedPosition)
    }

    fun clampPosition(position: Float): Float {
        return when {
            position < -1 -> -1f
            position > 1 -> 1f
            else -> position
        }
    }

    fun resetPage(page: View, position: Float) {
        with(page) {
            rotationX = 0f
            rotationY = 0f
            rotation = 0f
            scaleX = 1f
            scaleY = 1f
            pivotX = 0f
            pivotY = 0f
            translationY = 0f
            translationX = 0f
            alpha = if (position <= -1f || position >= 1f) 0f else 1f
            isEnabled = false
        }
    }

    fun applyDepthEffect(page: View, position: Float) {
        with(page) {
            val pageWidth = width
            cameraDistance = (pageWidth * distanceMultiplier).toFloat()

            // A page at position -0.5 pivots on its right edge with rotationY -45. A page at ±1 is
            // turned edge-on, and alpha 0 hides it.
            pivotX = if (position < 0f) pageWidth.toFloat() else 0f
            pivotY = height * 0.5f

            rotationY = 90f * position
        }
    }
}
