/*
 * Wraps a RecyclerView in a FrameLayout inflated from a layout, and adds page snapping through
 * PagerSnapHelper, an optional row of dot indicators and an optional button, all configured from
 * XML attributes at construction. A caller attaches a BaseCardAdapter through attachAdapter, which
 * installs the layout manager, the decoration and a scroll listener, and then supplies items
 * through setData. When scrolling settles, the listener maps the snapped view to its position,
 * updates selection, crossfades the matching dot and reports the page and item to mListener. The
 * shared selection field links scrolling, dot rebuilding and data replacement, so setData resets
 * it whenever it falls outside the new list.
 */
package gr.valdato.carouselview.customViews

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import gr.shopflix.mobileApp.R
import app.cards.BaseCardAdapter
import config.CardConfig
import decoration.CarouselItemDecoration
import app.listener.SelectionCallback

/**
 * Wrapper class for the carousel component.
 * RecyclerView is the main component of the carousel view. This class adds a snapping
 * scroll, an optional dot indicator and an optional button around it.
 */
class CarouselView<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    parent: ViewGroup? = null
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Index of the current page; dots are matched to it by id and tag, and setData resets it to 0
     * when it is not below the new item count.
     */
    var selection = 0

    @DrawableRes
    private var selectedDotResId = R.drawable.carousel_selected_dot
    /**
     * When non-null, this replaces selectedDotResId for dots that createDotView builds afterwards;
     * dots that already exist keep their image.
     */
    var selectedDotDrawable: Drawable? = null

    @DrawableRes
    private var unselectedDotResId = R.drawable.carousel_unselected_dot
    /**
     * Follows the same rule as selectedDotDrawable, for the unselected image.
     */
    var unselectedDotDrawable: Drawable? = null
    @DrawableRes
    private var buttonImageResId = android.R.drawable.ic_dialog_info


    var mRecycleView: RecyclerView? = null
    var mIndicatorView: LinearLayout? = null
    var mButtonTextView: TextView? = null
    var mButtonImageView: ImageView? = null
    var mButton: View? = null
    private var snapHelper: PagerSnapHelper? = null
    private var carouselDecoration: RecyclerView.ItemDecoration? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * These four values are read from attributes in init and copied into configModel there, so
     * changing them later leaves configModel as it was.
     */
    var configNextPageHint = 0
    var horizontalMargin = 0
    var verticalMargin = 0
    var firstAndLastMargin = 0

    var mAdapter: BaseCardAdapter<T>? = null
    var configModel: CardConfig? = null

    private var dotWidth = 0
    private var dotHeight = 0
    private var dotRightMargin = 0

    private var indicatorTopMargin = 0
    private var indicatorBottomMargin = 0

    /**
     * Decides whether a settled scroll animates the dots or only records selection, and whether
     * updateDots shows the row.
     */
    private var indicatorVisible = false

    private var buttonTopMargin = 0
    private var buttonBottomMargin = 0

    private var buttonVisible = false


    /**
     * To listen to selection changes.
     */
    var mListener: SelectionCallback? = null
    val textView: TextView?
        get() = mButtonTextView


    /**
     * Inflates the layout, binds the child views and attaches the snap helper, then reads each
     * styled attribute with the field's initial value as the default. parent only supplies layout
     * parameters to inflate; attachToRoot is false, so the tree is added to this view instead.
     */
    init {

        this.addView(
            LayoutInflater.from(context).inflate(
                R.layout.carousel_view, parent, false
            )
        )
        mRecycleView = this.findViewById(R.id.recyclerView)
        mIndicatorView = this.findViewById(R.id.indicator)
        mButtonTextView = this.findViewById(R.id.buttonText)
        mButtonImageView = this.findViewById(R.id.buttonImage)
        mButton = this.findViewById(R.id.button)
        // The helper is attached before any adapter exists; the scroll listener later asks it for
        // the view it snapped to.
        snapHelper = PagerSnapHelper().apply { this.attachToRecyclerView(mRecycleView) }
        val array = context.obtainStyledAttributes(attrs, R.styleable.CarouselView, 0, 0)

        configNextPageHint =
            array.getDimensionPixelSize(R.styleable.CarouselView_configNextPageHint, configNextPageHint)
        horizontalMargin =
            array.getDimensionPixelSize(R.styleable.CarouselView_horizontalMargin, horizontalMargin)
        verticalMargin =
            array.getDimensionPixelSize(R.styleable.CarouselView_verticalMargin, verticalMargin)
        firstAndLastMargin =
            array.getDimensionPixelSize(R.styleable.CarouselView_firstAndLastMargin, firstAndLastMargin)
        configModel =
            CardConfig(configNextPageHint, horizontalMargin, verticalMargin, firstAndLastMargin)

        selectedDotResId =
            array.getResourceId(R.styleable.CarouselView_selectedDotResId, selectedDotResId)
        unselectedDotResId =
            array.getResourceId(R.styleable.CarouselView_unselectedDotResId, unselectedDotResId)
        dotWidth = array.getDimensionPixelSize(R.styleable.CarouselView_dotWidth, dotWidth)
        dotHeight = array.getDimensionPixelSize(R.styleable.CarouselView_dotHeight, dotHeight)
        dotRightMargin =
            array.getDimensionPixelSize(R.styleable.CarouselView_dotRightMargin, dotRightMargin)

        indicatorTopMargin =
            array.getDimensionPixelSize(R.styleable.CarouselView_indicatorTopMargin, indicatorTopMargin)
        indicatorBottomMargin =
            array.getDimensionPixelSize(
                R.styleable.CarouselView_indicatorBottomMargin,
                indicatorBottomMargin
            )
        indicatorVisible =
            array.getBoolean(R.styleable.CarouselView_indicatorVisible, indicatorVisible)

        buttonTopMargin =
            array.getDimensionPixelSize(R.styleable.CarouselView_buttonTopMargin, buttonTopMargin)
        buttonBottomMargin =
            array.getDimensionPixelSize(R.styleable.CarouselView_buttonBottomMargin, buttonBottomMargin)
        buttonVisible = array.getBoolean(R.styleable.CarouselView_buttonVisible, buttonVisible)

        buttonImageResId = array.getResourceId(R.styleable.CarouselView_buttonImageResId, buttonImageResId)

        if (indicatorVisible) {
            mIndicatorView?.visibility = View.VISIBLE
            updateIndicatorMargins()
        } else {
            mIndicatorView?.visibility = View.GONE

            val linearLayout = this.findViewById<ConstraintLayout>(R.id.parentLayout)

            // Without the indicator the list reaches down to the bottom of the parent.
            val set = ConstraintSet()
            // Cloning copies the layout's current constraints, so applying the set changes only
            // the list's bottom edge.
            set.clone(linearLayout)
            set.connect(
                R.id.recyclerView, ConstraintSet.BOTTOM, R.id.parentLayout,
                ConstraintSet.BOTTOM, 0
            )
            set.applyTo(linearLayout)
        }

        if (buttonVisible) {
            mButton?.visibility = View.VISIBLE
            mButtonImageView?.setImageResource(buttonImageResId)
            // A click forwards to onReset of whichever listener is set when the click happens.
            mButton?.setOnClickListener {
                mListener?.onReset()
            }
            updateButtonMargins()
        } else {
            mButton?.visibility = View.GONE
        }

        // The array is recycled only after every attribute has been read, and it must not be used
        // afterwards.
        array.recycle()
    }

    /**
     * Moves the highlight from the dot tagged with selection to the dot whose id is position,
     * crossfading both. If either dot is missing, selection stays unchanged. Example: with
     * selection 0 and position 2, dot 2 fades in, dot 0 fades out, and selection becomes 2, taken
     * from dot 2's tag.
     */
    private fun setDotSelection(position: Int) {
        if (position == selection) {
            return
        }

        val newSelection = this.findViewById<FrameLayout>(position)
        val oldSelection = findViewWithTag<FrameLayout>(selection)

        if (newSelection != null && oldSelection != null) {
            animateToSelected(newSelection)
            animateToUnselected(oldSelection)

            selection = newSelection.tag as Int
        }
    }


    /*
		Create a new VIew for the indicator
	*/
    fun createDotView(position: Int): FrameLayout {
        // Each dot stacks two FIT_XY images in one FrameLayout and shows one of them by alpha; the
        // tags "selected" and "unselected" let the animate methods find them.
        val dotImage = FrameLayout(context)

        val imageViewSelection = ImageView(context)
        imageViewSelection.tag = "selected"
        imageViewSelection.scaleType = ImageView.ScaleType.FIT_XY
        if (selectedDotDrawable != null)
            imageViewSelection.setImageDrawable(selectedDotDrawable)
        else
            imageViewSelection.setImageResource(selectedDotResId)

        val unviewImageSelection = ImageView(context)
        unviewImageSelection.tag = "unselected"
        unviewImageSelection.scaleType = ImageView.ScaleType.FIT_XY
        if (unselectedDotDrawable != null)
            unviewImageSelection.setImageDrawable(unselectedDotDrawable)
        else
            unviewImageSelection.setImageResource(unselectedDotResId)

        // The dot for the current selection starts fully selected, so a rebuilt row shows the
        // right dot without an animation.
        if (selection == position) {
            unviewImageSelection.alpha = 0f
            imageViewSelection.alpha = 1f
        } else {
            unviewImageSelection.alpha = 1f
            imageViewSelection.alpha = 0f
        }

        dotImage.addView(imageViewSelection)
        dotImage.addView(unviewImageSelection)

        return dotImage
    }


    /*
		Update the indicators with a new number of dots
	 */
    fun updateDots(dotsCount: Int?) {
        // Rebuilds the row from scratch each time; callers pass the adapter's item count.
        mIndicatorView?.removeAllViews()
        // With null, 0 or 1 item the row is made INVISIBLE rather than GONE, so it keeps its
        // layout space, and one sized placeholder dot with no id or tag is added.
        if (dotsCount == null || dotsCount < 2) {
            mIndicatorView?.visibility = View.INVISIBLE

            val dot = createDotView(0)

            val param = LinearLayout.LayoutParams(dotWidth, dotHeight)
            dot.layoutParams = param
            mIndicatorView?.addView(dot)
            return
        }

        if (indicatorVisible) {
            mIndicatorView?.visibility = View.VISIBLE
        } else {
            mIndicatorView?.visibility = View.GONE
        }

        // Add the dots to the layout.
        for (i in 0 until dotsCount) {

            val dot = createDotView(i)

            // Id and tag both equal the index: setDotSelection finds the new dot by id and the old
            // dot by tag.
            dot.id = i
            dot.tag = i

            val param = LinearLayout.LayoutParams(dotWidth, dotHeight)
            param.rightMargin = dotRightMargin
            param.gravity = Gravity.CENTER_VERTICAL

            dot.layoutParams = param

            mIndicatorView?.addView(dot)

        }


        // The argument here equals selection, so setDotSelection returns at once; the highlight
        // comes from the alphas set in createDotView.
        setDotSelection(selection)
    }


    /**
     * Fades the unselected image out and the selected image in together over 250 ms;
     * animateToUnselected does the reverse.
     */
    fun animateToSelected(dot: FrameLayout) {
        val oldDot = dot.findViewWithTag<View>("unselected")
        val newDot = dot.findViewWithTag<View>("selected")

        val objAnimOld = ObjectAnimator.ofFloat(oldDot, "alpha", 1f, 0f)
        val objAnimNew = ObjectAnimator.ofFloat(newDot, "alpha", 0f, 1f)
        val objAnimatorSet = AnimatorSet()
        objAnimatorSet.playTogether(objAnimOld, objAnimNew)
        objAnimatorSet.duration = 250
        objAnimatorSet.start()

    }


    fun animateToUnselected(dot: FrameLayout) {
        val oldDot = dot.findViewWithTag<View>("selected")
        val newDot = dot.findViewWithTag<View>("unselected")

        val objAnimOld = ObjectAnimator.ofFloat(oldDot, "alpha", 1f, 0f)
        val objAnimNew = ObjectAnimator.ofFloat(newDot, "alpha", 0f, 1f)
        val objAnimatorSet = AnimatorSet()
        objAnimatorSet.playTogether(objAnimOld, objAnimNew)
        objAnimatorSet.duration = 250
        objAnimatorSet.start()

    }

    /**
     * Installs the adapter and the layout manager and pushes configModel into the adapter. The
     * decoration and scroll listener from an earlier call are removed first, so repeated calls do
     * not stack them. The default manager scrolls horizontally.
     */
    fun attachAdapter(adapter: BaseCardAdapter<T>?, layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)) {
        this.mAdapter = adapter
        if (null != configModel && null != this.mAdapter) {
            this.mAdapter?.config = configModel!!
        }
        mRecycleView?.adapter = this.mAdapter
        mRecycleView?.layoutManager = layoutManager

        carouselDecoration?.let { mRecycleView?.removeItemDecoration(it) }
        scrollListener?.let { mRecycleView?.removeOnScrollListener(it) }
        if (null != configModel) {
            // Each call replaces the decoration and scroll listener of the previous call.
            carouselDecoration = CarouselItemDecoration(
                configModel!!
            )
            mRecycleView?.addItemDecoration(carouselDecoration!!)
        }


        // Acts only when scrolling stops: the snap helper returns the view that settled in place,
        // and that view's position becomes the new page. onPageSelected is called only if
        // mListener is also a CarouselListener; the item at that position then goes to
        // onItemSelected.
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val centerView = snapHelper?.findSnapView(layoutManager)
                    centerView?.let {
                        val pos = layoutManager.getPosition(centerView)
                        (mListener as? CarouselListener)?.onPageSelected(pos)

                        if (indicatorVisible) {
                            setDotSelection(pos)
                        } else {
                            // With the indicator hidden there are no dots, so only the index is
                            // stored.
                            selection = pos
                        }
                        mAdapter?.items?.get(pos)?.let {
                            mListener?.onItemSelected(it)
                        }


                    }


                }
            }
        }
        mRecycleView?.addOnScrollListener(scrollListener!!)
        // Dots are built after the listener is in place and are sized by the adapter's current
        // item count.
        if (indicatorVisible) {
            updateDots(this.mAdapter?.itemCount)
        }
        // Reports the first item at once, so the listener has a selection before any scroll; an
        // empty list reports nothing.
        this.mAdapter?.items?.let {
            if (it.isNotEmpty())
                it.first()?.let { firstItem ->
                    mListener?.onItemSelected(firstItem)
                }
        }
    }


    /**
     * Replaces the adapter's items and keeps at most maxSize of them when maxSize is positive.
     * Example: with maxSize 5, a list of 8 items keeps items 0 to 4 in a new ArrayList, while
     * maxSize 0 keeps all 8.
     */
    fun setData(data: ArrayList<T>) {
        if (mAdapter != null) {
            if (mAdapter!!.maxSize > 0) {
                if (data.size > mAdapter!!.maxSize) {
                    mAdapter?.items = ArrayList(data.subList(0, mAdapter!!.maxSize))
                } else {
                    mAdapter!!.items = data
                }
            } else {
                mAdapter!!.items = data
            }
        } else {
            mAdapter?.items = data
        }
        mAdapter?.notifyDataSetChanged()
        // If the old page no longer exists, for example selection 4 with 3 new items, the list
        // jumps to 0 and selection becomes 0 before the dots are rebuilt and an item is reported.
        // With no adapter the count is 0, so this branch is always taken.
        if (selection >= (mAdapter?.itemCount ?: 0)) {
            mRecycleView?.scrollToPosition(0)
            selection = 0
        }
        if (indicatorVisible) {
            updateDots(mAdapter?.itemCount)
        }

        mAdapter?.items?.let {
            if (!it.isEmpty()) {
                // Reports the item at the kept or reset selection, so the listener learns the
                // current item after every data change.
                it[selection]?.let { item ->
                    mListener?.onItemSelected(item)
                }
            }
        }
    }

    fun setListener(listener: SelectionCallback) {
        mListener = listener
    }

    fun updateButtonMargins() {
        // The margins apply only when the button's params are LinearLayout.LayoutParams; for any
        // other type the cast yields null and no margin is set.
        val params = mButton?.layoutParams as? LinearLayout.LayoutParams
        params?.topMargin = buttonTopMargin
        params?.bottomMargin = buttonBottomMargin
        mButton?.layoutParams = params
    }

    fun updateIndicatorMargins() {
        val params: ViewGroup.MarginLayoutParams? =
            mIndicatorView?.layoutParams as? ConstraintLayout.LayoutParams
        params?.topMargin = indicatorTopMargin
        params?.bottomMargin = indicatorBottomMargin
        mIndicatorView?.layoutParams = params
    }
}
