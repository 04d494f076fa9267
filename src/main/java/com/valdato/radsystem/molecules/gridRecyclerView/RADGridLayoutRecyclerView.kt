/*
 * Shows adapter items in one GridLayoutManager that runs either as a single column (Linear) or as
 * a multi-column grid (Grid), with the column count derived from the full display width, the
 * current mode's horizontal padding, the cell margin and either minCellWidth (fixed) or
 * standardCellWidth (adaptive). Every layout change follows the same path: detach the adapter,
 * update mode, margins, span and padding, tell the adapter its mode through
 * GridLayoutRecyclerInterface, rebuild the spacing decoration, reattach the adapter and scroll
 * back to the first visible item. animateModeChange wraps that switch in a fade out and a fade in,
 * and the nested GridSpacingDecoration turns the captured mode, span and margins into per-item
 * offsets. Adapters must come in through setGridAdapter, because setAdapter only logs.
 */
package com.valdato.radsystem.molecules.gridRecyclerView

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.max

import gr.shopflix.mobileApp.R
import utils.DimensionUtils
import gridlayout.GridLayoutRecyclerInterface
import gridlayout.RecyclerViewChangingMode

/**
 * RecyclerView that switches between a single column and a grid layout,
 * computing the grid span count from the cell width and the screen width.
 */
class RADGridLayoutRecyclerView constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
): RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Passes 0 as defStyleAttr, so no default style attribute is used when init reads the styled
     * attributes.
     */
    constructor(
        context: Context, attrs: AttributeSet?
    ): this(context, attrs, 0)

    /**
     * Horizontal gap between grid cells in pixels, used by the span loops and captured by each new
     * GridSpacingDecoration; it is reset from the mode's own margin on every mode switch.
     */
    private var cellMargin = 0

    /**
     * Fallback for the grid and linear margins when their attributes are absent;
     * computeAdaptiveSpan also lowers it.
     */
    private var defaultCellMargin = 0

    private var gridCellMargin = 0

    private var linearCellMargin = 0

    /**
     * Passed as the decoration's last argument, which becomes the gap between rows, split into two
     * halves.
     */
    private var verticalMarginActive = 0

    /**
     * Column count for Grid mode; it only reaches the layout manager in switchToGrid or in
     * reapplyLayout while already in Grid.
     */
    private var gridSpanCount : Int = 1

    private var mode = LayoutMode.Linear

    /**
     * Anything but NotChanging blocks animateModeChange; switchToGrid and switchToLinear clear it.
     */
    private var changingMode = RecyclerViewChangingMode.NotChanging

    /**
     * Length of each of the two fades, so a full toggle takes about twice this value.
     */
    private var toggleAnimationDuration = 250L

    /**
     * Step by which computeAdaptiveSpan shrinks padding, margin and cell width, and the floor for
     * padding and margin.
     */
    private var defaultSpacing = DimensionUtils.scale(4f)

    private var minCellWidth = 0

    private var standardCellWidth = 0

    private var gridPaddingStart = 0

    private var linearPaddingStart = 0

    private var gridPaddingEnd = 0

    private var linearPaddingEnd = 0

    /**
     * Captured by the decoration as topBottomPadding: the top offset of the first row and the
     * bottom offset of the last row.
     */
    private var verticalMargin = 0

    /**
     * Selects computeAdaptiveSpan; it also makes setPadding and setMinCellWidth do nothing and
     * limits setCellMargin to the row spacing.
     */
    private var adaptiveWidth = false

    /**
     * One instance serves both modes; only its spanCount changes.
     */
    private lateinit var gridLayoutManager : GridLayoutManager

    /**
     * Kept so attachDecoration can remove the previous decoration first, because RecyclerView adds
     * up the offsets of all attached decorations.
     */
    private var spacingDecoration : GridSpacingDecoration? = null

    /**
     * Only set through setGridAdapter, so when it is non-null it implements
     * GridLayoutRecyclerInterface.
     */
    private var gridAdapter : RecyclerView.Adapter<*>? = null

    /**
     * Uses the stored per-mode values, not the view's current padding; for example, grid padding
     * of 16 and 16 gives 32.
     */
    private fun getProperHorizontalPadding() : Int {
        return when (mode) {
            LayoutMode.Linear -> {
                linearPaddingStart + linearPaddingEnd
            }

            else -> gridPaddingStart + gridPaddingEnd
        }
    }

    private fun fitsWidth(
        widthPixels : Int
    ) : Boolean {
        // Compares against the whole display width, not the view width; with padding 32 and width
        // 300 on a 1080 px display it returns true.
        return getProperHorizontalPadding() + widthPixels <= Resources.getSystem().displayMetrics.widthPixels
    }

    private fun createDecoration() {
        // Builds the decoration without adding it; attachDecoration later removes whatever this
        // field holds and adds a fresh one.
        spacingDecoration = GridSpacingDecoration(
            mode, gridSpanCount, cellMargin, verticalMargin, verticalMarginActive
        )
    }

    private fun switchToGrid() {
        // Read before the adapter is detached; the cast holds because init always installs a
        // GridLayoutManager.
        val curpos = (layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        /* When changing the adapter state, reset the recycler view,
        and then give it the adapter again. */
        super.setAdapter(null)
        // Mode changes first because applyCellMargins, computeSpan and applyPadding all branch on
        // it.
        mode = LayoutMode.Grid
        /* Update cell margins and padding for the new mode */
        applyCellMargins()
        /* Change the span count to the grid span count, computed with the grid padding and margin */
        computeSpan()
        // Assigned only after computeSpan, so the grid padding and grid margin feed the span.
        gridLayoutManager.spanCount = gridSpanCount
        applyPadding()
        /* Pass the new mode to the adapter */
        (gridAdapter as GridLayoutRecyclerInterface).modeHelper().setLayoutMode(mode)
        // The same manager instance is set again, so the adapter's cast of gridAdapter requires
        // setGridAdapter to have been called first.
        setLayoutManager(gridLayoutManager)
        /* Attach the new decoration of the recycler view to the current one */
        attachDecoration()
        /* Reassign the adapter again. */
        super.setAdapter(gridAdapter)
        /* Reapply the previous position */
        scrollToPosition(curpos)
        // Clears the guard so the next animateModeChange call is accepted.
        changingMode = RecyclerViewChangingMode.NotChanging
    }

    /**
     * Mirrors switchToGrid but fixes the span at 1 instead of computing it; gridSpanCount keeps
     * its old value.
     */
    private fun switchToLinear() {
        val curpos = (layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        super.setAdapter(null)
        gridLayoutManager.spanCount = 1
        mode = LayoutMode.Linear
        /* Update cell margins and padding for the new mode */
        applyCellMargins()
        applyPadding()
        /* Pass the new mode to the adapter */
        (gridAdapter as GridLayoutRecyclerInterface).modeHelper().setLayoutMode(mode)
        setLayoutManager(gridLayoutManager)
        /* Attach the new decoration of the recycler view to the current one */
        attachDecoration()
        /* Reassign the adapter again. */
        super.setAdapter(gridAdapter)
        /* Reapply the previous position */
        scrollToPosition(curpos)
        changingMode = RecyclerViewChangingMode.NotChanging
    }

    /**
     * Counts how many minCellWidth cells fit across the display with cellMargin between them. With
     * a 1080 px display, padding 32, width 300 and margin 16, the sums are 332, 648, 964 and 1280,
     * so the loop stops at cnt 4 and the span is 3.
     */
    private fun computeFixedSpan() {
        /* Get the needed values */
        val paddingHorizontal = getProperHorizontalPadding()
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels

        /* Calculate the span count for the grid */
        var summedLength = minCellWidth + paddingHorizontal
        var cnt = 1 // single cell always fits

        while (summedLength < screenWidth) {
            // The cnt+1 cells tried next have cnt gaps between them.
            val confirmedLength = cnt * cellMargin
            cnt++
            summedLength = minCellWidth * cnt + paddingHorizontal + confirmedLength
        }
        // The loop stops once the sum reaches or passes the display width, so cnt is one more than
        // the count kept.
        gridSpanCount = cnt - 1
    }

    /**
     * Each pass either lowers the local padding by one step, with defaultSpacing as the floor, or,
     * once padding or cellMargin equals defaultSpacing, lowers standardCellWidth by one step but
     * not below minCellWidth. The exit test fitsWidth reads the stored mode padding, so only a
     * smaller standardCellWidth can end the loop.
     */
    private fun computeAdaptiveSpan() {
        /* Get the needed values */
        var paddingHorizontal = getProperHorizontalPadding()
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels

        while (!fitsWidth(standardCellWidth)) {
            /* if padding is gone or margin is gone */
            if (paddingHorizontal == defaultSpacing || cellMargin == defaultSpacing) {
                if (standardCellWidth <= minCellWidth) {
                    Log.e(
                        "FixedWidthRecyclerView",
                        "Too high standard cell width!"
                    )
                    // Leaves gridSpanCount unchanged when the cell is already at its minimum width
                    // and still does not fit.
                    return
                }
                standardCellWidth = max(minCellWidth, standardCellWidth - defaultSpacing)
            } else {
                // Always sets the stored grid padding minus one step, with defaultSpacing as the
                // floor, and zeroes the top and bottom padding.
                super.setPadding(
                    max(defaultSpacing, gridPaddingStart - defaultSpacing),
                    0,
                    max(defaultSpacing, gridPaddingEnd - defaultSpacing),
                    0
                )
                paddingHorizontal = max(
                    defaultSpacing, paddingHorizontal - defaultSpacing
                )
                // Only defaultCellMargin changes here; cellMargin, which both the loop check and
                // the span count below use, keeps its value.
                defaultCellMargin = max(defaultSpacing, cellMargin - defaultSpacing)
            }
            // here, we have two scenarios.
            // 1. decrease the standard cell width
            // 2. reduce padding and margin as much as possible
        }

        /* Calculate the span count for the grid */
        var summedLength = standardCellWidth + paddingHorizontal
        var cnt = 1 // single cell always fits

        // Same counting as computeFixedSpan, but with the possibly reduced standardCellWidth and
        // local padding.
        while (summedLength < screenWidth) {
            val confirmedLength = cnt * cellMargin
            cnt++
            summedLength = standardCellWidth * cnt + paddingHorizontal + confirmedLength
        }
        gridSpanCount = cnt - 1
    }

    private fun computeSpan() {
        if (adaptiveWidth) {
            computeAdaptiveSpan()
        } else {
            computeFixedSpan()
        }
    }

    /**
     * A decoration captures mode, span and margins when it is built, so it must be rebuilt after
     * any of them change.
     */
    private fun attachDecoration() {
        spacingDecoration?.let { removeItemDecoration(it) }
        spacingDecoration = GridSpacingDecoration(
            mode, gridSpanCount, cellMargin, verticalMargin, verticalMarginActive
        )
        addItemDecoration(spacingDecoration!!)
    }

    /**
     * Both margins fall back to defaultCellMargin. The declared mode, parsed as Linear unless the
     * string equals Grid's ordinal, chooses which margin becomes cellMargin and the row spacing.
     */
    private fun readAttributes(
        attrs : TypedArray,
        strMode : String?
    ) {
        defaultCellMargin = attrs.getDimensionPixelSize(R.styleable.RADGridLayoutRecyclerView_defaultCellMargin, 0)
        gridCellMargin = attrs.getDimensionPixelSize(R.styleable.RADGridLayoutRecyclerView_gridCellMargin, defaultCellMargin)
        linearCellMargin = attrs.getDimensionPixelSize(R.styleable.RADGridLayoutRecyclerView_linearCellMargin, defaultCellMargin)
        verticalMarginActive = defaultCellMargin
        when (LayoutMode.parse(strMode)) {
            LayoutMode.Linear -> {
                verticalMarginActive = linearCellMargin
                cellMargin = verticalMarginActive
            }
            LayoutMode.Grid -> {
                verticalMarginActive = gridCellMargin
                cellMargin = verticalMarginActive
            }
        }
    }

    /**
     * Fades alpha from 1 to 0.1, switches the layout while the view is nearly transparent, then
     * fades back to 1.
     */
    fun animateModeChange() {
        /* If a mode change is still running, do nothing. */
        if (changingMode != RecyclerViewChangingMode.NotChanging) {
            return
        }
        // Records the direction of the change; it stays set until the switch finishes.
        changingMode = when (mode) {
            LayoutMode.Linear -> {
                RecyclerViewChangingMode.LinearToGrid
            }
            LayoutMode.Grid -> {
                RecyclerViewChangingMode.GridToLinear
            }
        }
        val animator = ObjectAnimator.ofFloat(
            this, "alpha", 1f, 0.1f
        )
        animator.duration = toggleAnimationDuration
        val animator2 = ObjectAnimator.ofFloat(
            this, "alpha", 0.1f, 1f
        )
        animator2.duration = toggleAnimationDuration

        animator.start()
        // The listener is added after start(), but the end callback only fires on a later frame.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // switchToGrid and switchToLinear reset changingMode, which reopens
                // animateModeChange.
                toggleMode()
                animator2.start()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * Any mode other than Linear switches to Linear.
     */
    private fun toggleMode() {
        when (mode) {
            LayoutMode.Linear -> {
                switchToGrid()
            }
            else -> {
                switchToLinear()
            }
        }
    }

    /**
     * Recomputes the span for the current mode and rebuilds decoration and padding, then detaches
     * and reattaches the adapter. A manager already at span 1 stays Linear, so changing settings
     * never leaves Linear mode. The decoration is attached a second time so the final one matches
     * the mode after that check.
     */
    private fun reapplyLayout() {
        computeSpan()
        attachDecoration()
        applyPadding()

        /* Remember the first visible position */
        val firstVisible = (layoutManager as GridLayoutManager).findFirstVisibleItemPosition()

        super.setAdapter(null)

        if (gridLayoutManager.spanCount == 1) {
            gridLayoutManager.spanCount = 1
            mode = LayoutMode.Linear
        } else {
            gridLayoutManager.spanCount = gridSpanCount
        }

        (gridAdapter as? GridLayoutRecyclerInterface)?.modeHelper()
            ?.setLayoutMode(mode)
        setLayoutManager(gridLayoutManager)
        attachDecoration()
        super.setAdapter(gridAdapter)
        scrollToPosition(firstVisible)
    }

    /**
     * Uses the same mapping as readAttributes, keyed on the current mode; it overwrites values set
     * through setCellMargin.
     */
    private fun applyCellMargins() {
        when (mode) {
            LayoutMode.Linear -> {
                verticalMarginActive = linearCellMargin
                cellMargin = verticalMarginActive
            }
            LayoutMode.Grid -> {
                verticalMarginActive = gridCellMargin
                cellMargin = verticalMarginActive
            }
        }
    }

    /**
     * Keeps the current top and bottom padding and replaces the start and end padding with the
     * stored values for the mode.
     */
    private fun applyPadding() {
        when (mode) {
            LayoutMode.Linear -> {
                super.setPadding(
                    linearPaddingStart, paddingTop, linearPaddingEnd, paddingBottom
                )
            }
            LayoutMode.Grid -> {
                super.setPadding(
                    gridPaddingStart, paddingTop, gridPaddingEnd, paddingBottom
                )
            }
        }
    }

    /**
     * Getter for the changing mode of the RecyclerView.
     */
    fun getRecyclerViewChangingMode() : RecyclerViewChangingMode {
        return changingMode
    }

    /**
     * Getter for the layout mode of the RecyclerView.
     */
    fun getRecyclerViewMode() : LayoutMode {
        return mode
    }

    /**
     * Override set adapter to set a warning.
     */
    final override fun setAdapter(adapter: Adapter<*>?) {
        // Final and log-only, so callers cannot bypass setGridAdapter; internal code calls
        // super.setAdapter directly.
        Log.e("GridLayoutRecyclerView", "Please use setGridAdapter instead")
    }

    /**
     * Sets only the horizontal padding and reapplies the layout; ignored in adaptive width mode.
     */
    override fun setPadding(left : Int, top : Int, right : Int, bottom : Int) {
        if (adaptiveWidth) {
            return
        }
        // Top and bottom become 0; reapplyLayout then sets the start and end padding from the
        // stored per-mode values.
        super.setPadding(left, 0, right, 0)
        reapplyLayout()
    }

    /**
     * The value is converted with DimensionUtils.scale. A later mode switch resets both margins
     * through applyCellMargins.
     */
    fun setCellMargin(cellMargin: Float) {
        if (adaptiveWidth) {
            // In adaptive mode only verticalMarginActive changes. Otherwise cellMargin changes.
            verticalMarginActive = DimensionUtils.scale(cellMargin)
        } else {
            this.cellMargin = DimensionUtils.scale(cellMargin)
        }
        reapplyLayout()
    }

    fun setVerticalMargin(margin : Float) {
        this.verticalMargin = DimensionUtils.scale(margin)
        reapplyLayout()
    }

    /**
     * Stored as given, while init halves the attribute; each of the two fades uses this value.
     */
    fun setToggleAnimationDuration(totalDuration : Long) {
        toggleAnimationDuration = totalDuration
    }

    fun setGridAdapter(adapter: Adapter<*>) {
        // A rejected adapter is only logged, and any earlier gridAdapter stays in place.
        if (adapter !is GridLayoutRecyclerInterface) {
            Log.e(
                "GridLayoutRecyclerView",
                "adapter given should be either a DSQGridLayoutRecyclerViewAdapter" +
                    " or a DSQGridLayoutPagingDataViewAdapter"
            )
            return
        }
        gridAdapter = adapter
        (gridAdapter as GridLayoutRecyclerInterface).modeHelper().setLayoutMode(mode)
        super.setAdapter(gridAdapter)
    }

    /**
     * Rejects a width if two cells, the padding and the current gaps exceed the display width.
     * With 1080 px, padding 32, a span of 3 and a margin of 16, any width above 508 px is refused.
     */
    fun setMinCellWidth(minWidth : Float) {
        if (adaptiveWidth) {
            return
        }
        val properHorizontalPadding = getProperHorizontalPadding()
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val minCellWidthCalculated = DimensionUtils.scale(minWidth)
        if (screenWidth <
            2 * minCellWidthCalculated + properHorizontalPadding + (gridSpanCount - 1) * cellMargin
        ) {
            Log.e(
                "GridLayoutRecyclerView",
                "Too high minimum cell width!"
            )
            return
        }

        this.minCellWidth = minCellWidthCalculated
        reapplyLayout()
        super.setAdapter(gridAdapter)
    }

    /**
     * The mode padding fields and readAttributes must run before computeSpan, because they supply
     * the padding and cellMargin it reads. The padding defaults come from the padding the View
     * constructor has already applied, and minCellWidth defaults to 128 px.
     */
    init {

        /* Get the attrs for the grid and assign based on them */
        context.obtainStyledAttributes(
            attrs, R.styleable.RADGridLayoutRecyclerView, defStyleAttr, 0
        ).apply {

            /* Read string extra parameters */
            val strMode = getString(R.styleable.RADGridLayoutRecyclerView_layoutMode)

            /* Cell minimum width */
            minCellWidth = getDimensionPixelSize(
                R.styleable.RADGridLayoutRecyclerView_minCellWidth, 128
            )
            standardCellWidth = getDimensionPixelSize(
                R.styleable.RADGridLayoutRecyclerView_standardCellWidth, minCellWidth
            )
            gridPaddingStart = getDimensionPixelSize(
                R.styleable.RADGridLayoutRecyclerView_gridPaddingStart, paddingLeft
            )
            linearPaddingStart = getDimensionPixelSize(
                R.styleable.RADGridLayoutRecyclerView_linearPaddingStart, paddingLeft
            )
            gridPaddingEnd = getDimensionPixelSize(
                R.styleable.RADGridLayoutRecyclerView_gridPaddingEnd, paddingRight
            )
            linearPaddingEnd = getDimensionPixelSize(
                R.styleable.RADGridLayoutRecyclerView_linearPaddingEnd, paddingRight
            )

            // Adaptive only when a standardCellWidth different from minCellWidth is declared; with
            // both left at their defaults the span is fixed.
            adaptiveWidth = minCellWidth != standardCellWidth

            readAttributes(this, strMode)
            verticalMargin = getDimensionPixelSize(
                R.styleable.RADGridLayoutRecyclerView_verticalMargin, 0
            )
            // The declared mode is set first, so the span is computed with that mode's padding.
            mode = LayoutMode.parse(strMode)
            // In Linear mode this result only reaches the decoration; the manager below gets span
            // 1.
            computeSpan()

            /* Grid layout manager for the RecyclerView */
            gridLayoutManager = when (mode) {
                LayoutMode.Linear -> GridLayoutManager(context, 1)
                LayoutMode.Grid -> GridLayoutManager(context, gridSpanCount)
            }

            // Halved because animateModeChange runs two fades of this length; the default of 250
            // gives 125 each.
            toggleAnimationDuration = getInteger(
                R.styleable.RADGridLayoutRecyclerView_toggleAnimationDuration, 250
            ).toLong() / 2

            /* Set the layout manager & register the decoration units */
            setLayoutManager(gridLayoutManager)
            createDecoration()
            attachDecoration()
            applyPadding()
            // Lets items scroll through the padding area instead of being clipped at it.
            clipToPadding = false
        }.recycle()
    }

    /**
     * An immutable snapshot of the layout settings. The fourth argument is the outer top and
     * bottom offset, and the fifth is the spacing between rows, applied as a half above and a half
     * below each item.
     */
    class GridSpacingDecoration(
        private val mode: LayoutMode,
        private val gridSpanCount : Int,
        private val cellMargin : Int,
        private val topBottomPadding : Int,
        private var verticalMargin : Int,
    ) : ItemDecoration() {

        /**
         * Integer halving: a margin of 9 gives 4 on each side, or 8 between rows.
         */
        private val halfVerticalMargin = verticalMargin / 2
        /**
         * Once any wide item is seen, this stays true for this instance, shifting every later item
         * by one; a rebuilt decoration starts at false again.
         */
        private var spanOverflow = false

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val viewPosition = parent.getChildAdapterPosition(view)
            val parentRecyclerViewLayoutManager = parent.layoutManager as? GridLayoutManager
            // Uses the live span when the manager is a GridLayoutManager, and otherwise the span
            // captured at construction.
            val spanCount = parentRecyclerViewLayoutManager?.spanCount ?: gridSpanCount
            var currentMode = mode
            val p = view.layoutParams as GridLayoutManager.LayoutParams
            // An item spanning several columns gets only the vertical offsets of the Linear
            // branch.
            if (currentMode == LayoutMode.Grid && p.spanSize > 1) {
                currentMode = LayoutMode.Linear
                spanOverflow = true
            }
            when (currentMode) {
                LayoutMode.Linear -> {
                    if (viewPosition == 0) {
                        outRect.top = topBottomPadding
                    } else {
                        outRect.top = halfVerticalMargin
                    }
                    if (viewPosition == (parent.adapter?.itemCount ?: 0) - 1) {
                        outRect.bottom = topBottomPadding
                    } else {
                        outRect.bottom = halfVerticalMargin
                    }
                }
                LayoutMode.Grid -> {
                    val additionalOffset = if (spanOverflow) 1 else 0
                    // 1 comes from determining, whether the element is on the first row or not,
                    // when there is an element that occupies multiple columns at the beginning
                    val abstractPosition = viewPosition - additionalOffset
                    // With a full-width header at 0 and a span of 2, items 1 and 2 map to 0 and 1
                    // and get the top padding, while item 3 maps to 2 and gets the half gap.
                    if (abstractPosition < spanCount) {
                        outRect.top = topBottomPadding
                    } else {
                        outRect.top = halfVerticalMargin
                    }

                    // Integer share of one gap per column; a cellMargin of 16 across 3 columns
                    // gives 5.
                    val pixelOffset = cellMargin / spanCount
                    // One-based column index; Kotlin's mod stays non-negative for a positive span,
                    // so position 4 with a span of 3 is column 2.
                    val abstractLeftPosition = 1 + abstractPosition.mod(spanCount)

                    val absAdapterItemCount =
                        (parent.adapter?.itemCount ?: 0) - additionalOffset
                    // Items in complete rows, with the remainder in the last incomplete row; 7
                    // items across 3 columns give 6 and 1.
                    val absItemCountFill = (absAdapterItemCount / spanCount) * spanCount
                    val absItemCountDrift = absAdapterItemCount.mod(spanCount)

                    // Only the last row gets the outer bottom offset. With 7 items over 3 columns
                    // only index 6 qualifies, and with 6 items indices 3 to 5 qualify.
                    if (absItemCountDrift > 0) {
                        if (abstractPosition + 1 > absItemCountFill) {
                            outRect.bottom = topBottomPadding
                        } else {
                            outRect.bottom = halfVerticalMargin
                        }
                    } else if (absItemCountDrift == 0) {
                        if (abstractPosition + 1 > absItemCountFill - spanCount) {
                            outRect.bottom = topBottomPadding
                        } else {
                            outRect.bottom = halfVerticalMargin
                        }
                    } else {
                        outRect.bottom = halfVerticalMargin
                    }

                    // Left factors run from 0 to span−1 and right factors from span−1 to 0. With a
                    // span of 3 and offset 5, the columns get 0/10, 5/5 and 10/0, so each inner
                    // gap is 15 and every cell loses the same 10 px.
                    outRect.left = getLeftSpacingFactor(abstractLeftPosition) * pixelOffset
                    outRect.right = getRightSpacingFactor(abstractLeftPosition) * pixelOffset
                }
            }
        }

        private fun getLeftSpacingFactor(abstractPosition : Int) : Int {
            return if (abstractPosition - 1 == 0) 0 else abstractPosition - 1
        }

        private fun getRightSpacingFactor(abstractPosition : Int) : Int {
            // Uses the span captured at construction, not the live span read in getItemOffsets.
            return if (abstractPosition == gridSpanCount) {
                0
            } else {
                gridSpanCount - abstractPosition
            }
        }

    }

}
