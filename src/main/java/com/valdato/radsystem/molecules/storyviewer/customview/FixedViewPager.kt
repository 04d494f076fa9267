/*
 * Lets the base pager intercept touches only while interception is enabled, and turns an
 * IllegalArgumentException from that interception into a printed message and a no-intercept
 * result.
 */
package com.valdato.radsystem.molecules.storyviewer.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import viewpager.BaseViewPager

class FixedViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    BaseViewPager(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning false lets the touch stream continue to child views.
        var returnValue = false
        if (!isInterceptDisabled()) {
            try {
                returnValue = super.onInterceptTouchEvent(ev)
            } catch (e: IllegalArgumentException) {
                System.out.print(e)
            }
        }
        return returnValue
    }
}
