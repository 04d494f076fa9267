/*
 * A thin divider line, filled with the theme's grayscale5 colour and held at 1dp tall.
 */
package com.valdato.radsystem.atoms

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import utils.DimensionUtils
import app.theme.FoundationsHolder

class RADSeparatorView constructor(
    context: Context, attrs: AttributeSet?
) : View(context, attrs) {

    init {
        setBackgroundColor(FoundationsHolder.foundations.colors.grayscale5.toColorInt())
    }

    companion object SeparatorViewCompanion

    /**
     * Each measure pass sets the height to 1dp in pixels, overriding any height from XML; this
     * applies only when the layout params are MarginLayoutParams.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.height = DimensionUtils.dpToPx(1).toInt()


        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
