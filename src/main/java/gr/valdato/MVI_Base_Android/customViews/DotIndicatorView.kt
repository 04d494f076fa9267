/*
 * Row of image dots that marks one selected position, as a page indicator does. The constructor
 * reads the count, sizes, margin, scale, drawables and an optional tint from attributes.
 * populateDots then builds one ImageView per position, using the index as both id and tag.
 * setDotSelection swaps the images and scale between the old and new dot and updates selection. A
 * tapped dot first reports its index to onDotSelectedListener and then selects itself.
 */
package gr.valdato.MVI_Base_Android.customViews

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout

import gr.valdato.MVI_Base_Android.utilities.AmountUtils

import gr.shopflix.mobileApp.R

class DotIndicatorView : LinearLayout {
    /**
     * Replaced at construction by the attribute value, whose default is 3.
     */
    private var dotCount: Int = 2
    /**
     * Setting this directly restyles nothing; populateDots reads it when building the dots, and
     * setDotSelection treats it as the current dot.
     */
    var selection: Int = 0
    private var dotWidth: Int = AmountUtils.convertDpToPixel(32f)
    private var dotHeight: Int = AmountUtils.convertDpToPixel(2f)
    private var dotMargin: Int = AmountUtils.convertDpToPixel(6f)
    private var selectedScale: Float = 1f
    // Drawable resource ids of the selected and unselected dot
    private var selectedDotResId: Int = 2131231444
    private var unselectedDotResId: Int = 2131231480
    private var tintColor: Int? = null
    private var onDotSelectedListener: ((position: Int) -> Unit)? = null

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        // With a null context no attributes are read and no dots are built.
        context ?: return

        orientation = HORIZONTAL

        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        gravity = Gravity.CENTER
        // The dots' ids are their indexes, which generated view ids (the pager's list) can share,
        // so no saved state is handed down to them.
        isSaveFromParentEnabled = false

        // Attributes are read by their index within the styleable array
        val ta = context.obtainStyledAttributes(attrs, R.styleable.DotIndicatorView, 0, 0)

        dotCount = ta.getInt(3, 3)
        // With no attributes set, there are 3 dots, the selected one is scaled 1.4, and the sizes,
        // margin and drawables keep the field values.
        selectedScale = ta.getFloat(6, 1.4F)
        selectedDotResId = ta.getResourceId(5, selectedDotResId)
        unselectedDotResId = ta.getResourceId(7, unselectedDotResId)
        dotWidth = ta.getDimensionPixelSize(0, dotWidth)
        dotHeight = ta.getDimensionPixelSize(2, dotHeight)
        dotMargin = ta.getDimensionPixelSize(4, dotMargin)

        // Unlike ta, this call passes defStyle as the default style attribute, so the tint can
        // also come from the theme. Without a value, tintColor stays null and the dots are
        // untinted.
        val taTint = context.obtainStyledAttributes(attrs, R.styleable.DotIndicatorView, defStyle, 0)

        if (taTint.hasValue(1)) {
            tintColor = taTint.getColor(1, 0)
        }

        populateDots(dotCount)

        ta.recycle()
        taTint.recycle()
    }

    /**
     * A null count does nothing. Otherwise the existing dots are removed and rebuilt, and a
     * selection outside 0 until dotsCount leaves every dot unselected.
     */
    fun populateDots(dotsCount: Int?) {
        dotsCount?: return

        removeAllViews()

        for(i in 0 until dotsCount) {
            val dot = ImageView(context)
            dot.id = i
            dot.tag = i

            val params = LayoutParams(dotWidth, dotHeight)
            params.marginEnd = dotMargin
            params.gravity = Gravity.CENTER_VERTICAL

            dot.layoutParams = params
            dot.scaleType = ImageView.ScaleType.FIT_XY

            if (selection == i) {
                dot.setImageResource(selectedDotResId)
            } else {
                dot.setImageResource(unselectedDotResId)
            }

            // Scale is first set here, at build time. Later selection changes move it along with
            // the images.
            if (selection == i) {
                dot.scaleX = selectedScale
                dot.scaleY = selectedScale
            }

            dot.setOnClickListener {
                // The listener is called before the selection changes, so it still reads the old
                // selection.
                onDotSelectedListener?.invoke(it.tag as Int)
                setDotSelection(it.tag as Int)
            }

            if (tintColor != null){
                dot.setColorFilter(tintColor!!, PorterDuff.Mode.SRC_IN)
            }

            addView(dot)
        }

        setDotSelection(selection)
    }

    /**
     * Example: with selection 0, setDotSelection(2) gives dot 2 the selected image and scale,
     * resets dot 0 to the unselected image at 1f and sets selection to 2. If either dot is
     * missing, for example position 5 of 3 dots, nothing changes and selection keeps its value.
     */
    fun setDotSelection(position: Int) {
        if (position == selection) return

        // The new dot is found by id and the old one by tag; both hold the index set in
        // populateDots.
        val newSelection = findViewById<ImageView>(position)
        val oldSelection = findViewWithTag<ImageView>(selection)

        if (newSelection != null && oldSelection != null) {
            newSelection.setImageResource(selectedDotResId)
            oldSelection.setImageResource(unselectedDotResId)
            newSelection.scaleX = selectedScale
            newSelection.scaleY = selectedScale
            oldSelection.scaleX = 1f
            oldSelection.scaleY = 1f

            selection = newSelection.tag as Int
        }
    }
}
