/*
 * Shows a numeric facet filter as a two-thumb RangeSlider with min and max text fields, and
 * reports the chosen range to the onRangeChanged callback and to a RangeCallback listener. Facet
 * values go through toSliderNormalizer before reaching the slider and through fromSliderNormalizer
 * on the way back; both are built once, from the first bounds received. Listeners are bound only
 * by init, so setBounds and init must both run before the view reacts. Slider drags, typed values
 * and new bounds all end in notifyRangeChanged, which also rewrites the text fields rounded by
 * mFloatPoint.
 */
package gr.valdato.MVI_Base_Android.customViews

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import com.algolia.instantsearch.core.number.range.NumberRangeView
import com.algolia.instantsearch.core.number.range.Range
import com.algolia.search.model.Attribute
import com.valdato.radsystem.atoms.inputField.imperative.RADTextFieldImp
import com.google.android.material.slider.RangeSlider
import gr.valdato.MVI_Base_Android.DSQApplication
import gr.valdato.MVI_Base_Android.activities.BaseActivity
import gr.valdato.MVI_Base_Android.helpers.showAppDialog
import gr.valdato.MVI_Base_Android.utilities.FirebaseUtilities
import gr.valdato.MVI_Base_Android.utilities.Normalizer
import gr.valdato.MVI_Base_Android.utilities.StringUtilsV2
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoryFilter
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.shopflix.mobileApp.R
import app.ui.RangeCallback
import extensions.hideKeyboard
import logging.Logger2
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.pow
import kotlin.math.roundToInt

class AlgoliaSliderView : ConstraintLayout, NumberRangeView<Float> {


    var mListener: RangeCallback? = null
    var mAttribute: Attribute? = null
    var toSliderNormalizer: Normalizer? = null
    var fromSliderNormalizer: Normalizer? = null
    var mFacetMin = 0f
    var mFacetMax = 0f
    /**
     * Set just before a programmatic slider change so that the slider's change listener forwards
     * it through notifyRangeChanged; the listener clears it after one notification.
     */
    var valuesUpdated = false
    /**
     * Set by init; setBounds pushes new values into the view only once this is true.
     */
    var hasInitedView: Boolean = false
    /**
     * Guards initFacetBounds so that only the first bounds set the facet limits and normalizers.
     */
    var hasInitedValues: Boolean = false
    var hasCleared: Boolean = false
    /**
     * Rounding step read by applyPrecision; for example, 100 zeroes the last two digits and 0.01
     * keeps two decimals.
     */
    var mFloatPoint = 1f
    /**
     * Together with touchingRight, tracks overlapping slider touches in onTouchPress and
     * onTouchRelease.
     */
    var touchingLeft = AtomicBoolean(false)
    var touchingRight = AtomicBoolean(false)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, null)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, parent: ViewGroup?) : super(context, attrs, defStyleAttr){
        // Inflated without attaching and then added with addView, so the layout's root becomes a
        // child of this ConstraintLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.algolia_filter_range_slider, parent, false)

        rangeSelector = view?.findViewById(R.id.rangeSelector)
        minEditTextView = view?.findViewById(R.id.minTextView)
        maxEditTextView = view?.findViewById(R.id.maxTextView)
        addView(view)

    }

    var rangeSelector: RangeSlider? = null
    var minEditTextView: RADTextFieldImp? = null
    var maxEditTextView: RADTextFieldImp? = null


    private fun setFloatValues(sliderValuesFloat: List<Float>){
        var min = StringUtilsV2.formatFloatToThousands(sliderValuesFloat.first())
        var max = StringUtilsV2.formatFloatToThousands(sliderValuesFloat.last())

        minEditTextView?.setText(min)
        maxEditTextView?.setText(max)
    }

    private fun setIntValues(sliderValuesInt: List<Int>){
        minEditTextView?.setText(sliderValuesInt.first().toString())
        maxEditTextView?.setText(sliderValuesInt.last().toString())
    }

    /**
     * Writes the values to the text fields, puts the slider at the full facet range, then moves it
     * to the given values in slider scale. A value is dropped when toSliderNormalizer is null.
     */
    private fun setValues(initedValues: ArrayList<Float>){
        applyPrecision(initedValues) //Set values on input fields
        updateRangeSelector()

        //Set values on slider
        val normalizedval = initedValues.mapNotNull { toSliderNormalizer?.normalizeAsFloat(it) }
        rangeSelector?.values = normalizedval
    }

    /**
     * Dots are read as thousands separators and a single comma as the decimal mark, so "1.234,5"
     * becomes 1234.5. Two or more commas, null, or unparsable text give 0.
     */
    fun parseFormattedFloat(text: String?): Float {
        val numberWithoutDots = text?.replace(".", "")

        val countNumberOfSeparators = numberWithoutDots?.filter { it == ',' }?.count() ?: 0

        return if (countNumberOfSeparators > 1) {
            0f
        } else {
            (numberWithoutDots?.replace(",", "."))?.toFloatOrNull() ?: 0f
        }
    }

    /**
     * If only one flag is set, one touch has ended and that flag is cleared. If both are set, two
     * touches overlapped, so both flags clear and the slider-edit event is logged.
     */
    fun onTouchRelease(){
        if(touchingLeft.get() && !touchingRight.get()){
            touchingLeft.set(false)
        }else if(!touchingLeft.get() && touchingRight.get()){
            touchingRight.set(false)
        }

        if(touchingLeft.get() && touchingRight.get()){
            touchingRight.set(false)
            touchingLeft.set(false)
            FirebaseUtilities.logEvent("filters_edit_slider")
        }
    }

    /**
     * The first press sets touchingLeft, and a second press before its release sets touchingRight;
     * further presses change nothing.
     */
    fun onTouchPress(){
        if(!touchingLeft.get() && !touchingRight.get()){
            touchingLeft.set(true)
        }else if(touchingLeft.get() && !touchingRight.get()){
            touchingRight.set(true)
        }
    }


    /**
     * Sets the field labels from the filter's trimmed prefix and suffix, shows runningValues, then
     * binds the slider and keyboard listeners.
     */
    fun init(attribute: Attribute, categoryFilter: KmmCategoryFilter, floatPoint: Float, runningValues: ArrayList<Float>, listener: RangeCallback) {
        mAttribute = attribute
        mFloatPoint = floatPoint
        hasInitedView = true

        val prefix = categoryFilter.prefix?.trim() ?: ""
        val suffix = categoryFilter.suffix?.trim() ?: ""

        minEditTextView?.setLabel(context.getString(R.string.hint_min, prefix, suffix))
        maxEditTextView?.setLabel(context.getString(R.string.hint_max, prefix, suffix))

        setValues(runningValues)
        mListener = listener
        bindSliderListeners()
        bindKeyboardActions()
    }

    override fun setBounds(bounds: Range<Float>?) {
        this.bounds = bounds
        Logger2.analytics.log("setBounds: $bounds")
        bounds?.let { facetBounds ->
            initFacetBounds(facetBounds)
            val initedValues = ArrayList<Float>()
            initedValues.add(facetBounds.min)
            initedValues.add(facetBounds.max)
            if (hasInitedView) {
                valuesUpdated = true
                // hasCleared makes the notification of these reset values skip onRangeChanged, while
                // mListener still gets them. The slider notifies at once, and not at all when it
                // already shows these values, so both flags are dropped right after.
                hasCleared = true
                setValues(initedValues)
                valuesUpdated = false
                hasCleared = false
            }
        }
    }

    /**
     * Later calls keep the first min, max and normalizers. The two normalizers take the same four
     * numbers with the pairs swapped, one for each direction.
     */
    fun initFacetBounds(it: Range<Float>) {
        if (hasInitedValues) { return }
        mFacetMin = it.min
        mFacetMax = it.max
        toSliderNormalizer = Normalizer(mFacetMax, mFacetMin, 1000f, 0f)
        fromSliderNormalizer = Normalizer(1000f, 0f, mFacetMax, mFacetMin)

        hasInitedValues = true
    }

    /**
     * Only logs the range; the shown selection does not change here.
     */
    override fun setRange(range: Range<Float>?) {
        Logger2.analytics.log("setRange: $range")
    }


    override var onRangeChanged: ((Range<Float>) -> Unit)? = null

    /**
     * Compares only size, first and last, with exact float equality; a null previous selection
     * counts as different.
     */
    fun valuesEqual(prevSelections: List<Float>?, convertedInitedValues: ArrayList<Float>): Boolean {
        if (prevSelections == null) { return false }
        if (!(prevSelections.size == convertedInitedValues.size)) { return false }
        if (!(prevSelections.first() == convertedInitedValues.first())) { return false }
        if (!(prevSelections.last() == convertedInitedValues.last())) { return false }
        return true
    }

    private var bounds: Range<Float>? = null

    /**
     * Both fields take numeric input and the Go action, which runs applyTypedValues on the text of
     * both fields.
     */
    fun bindKeyboardActions(){
        minEditTextView?.setupInputType(InputType.TYPE_CLASS_NUMBER)
        minEditTextView?.setupImeOptions(EditorInfo.IME_ACTION_GO)

        minEditTextView?.setOnKeyboardAction { applyTypedValues() }


        maxEditTextView?.setupInputType(InputType.TYPE_CLASS_NUMBER)
        maxEditTextView?.setupImeOptions(EditorInfo.IME_ACTION_GO)

        maxEditTextView?.setOnKeyboardAction { applyTypedValues() }

    }

    /**
     * Places the thumbs at the facet min and max, converted to slider scale.
     */
    fun updateRangeSelector() {
        rangeSelector?.values = arrayListOf(toSliderNormalizer?.normalizeAsFloat(mFacetMin), toSliderNormalizer?.normalizeAsFloat(mFacetMax))
    }

    fun bindSliderListeners(){
        // Programmatic changes arrive with fromUser false, and only those made while valuesUpdated
        // is set notify, so drags wait for onStopTrackingTouch.
        rangeSelector?.addOnChangeListener { rangeSlider, value, fromUser ->
            if (!fromUser && valuesUpdated){
                 notifyRangeChanged(rangeSlider)
                // valuesUpdated flag ensures that this only happens on programmatic changes to the view
                // or after change programmatically to one of the slider values from the text fields.
                valuesUpdated = false
            }
        }

        rangeSelector?.addOnSliderTouchListener(object: RangeSlider.OnSliderTouchListener{
            override fun onStartTrackingTouch(slider: RangeSlider) {
               onTouchPress()
            }
            override fun onStopTrackingTouch(slider: RangeSlider) {
                onTouchRelease()
                // A drag notifies once, when the thumb is released.
                notifyRangeChanged(slider)
            }
        })
    }

    /**
     * Rounds values to mFloatPoint and shows them. For a whole step, the count of '0' digits sets
     * how many trailing digits are zeroed: step 100 turns 1234.7 into 1200, and step 1 rounds it
     * to 1235. For a fractional step, the zeros in its text set the precision: 0.01 gives 100, so
     * 3.456 becomes 3.46.
     */
    fun applyPrecision(values: ArrayList<Float>){
        val normalized = arrayListOf<Float>()
        val intValues = arrayListOf<Int>()

        try {
            if ((mFloatPoint % 1).equals(0f)){
                val savedString = mFloatPoint.toInt().toString()
                var onesCount = 0
                savedString.forEach { char ->
                    if(char == '0'){
                        onesCount++
                    }
                }

                if (onesCount == 0){
                    values.forEach { value ->
                        normalized.add(value.roundToInt().toFloat())
                    }

                    setFloatValues(normalized)
                }else {
                    values.forEach { value ->
                        try {
                            // When the integer has fewer digits than onesCount, substring throws,
                            // and the catch below keeps the plain integer.
                            var intString = value.toInt().toString().substring(0, value.toInt().toString().length - onesCount)
                            for (i in 0 until onesCount){
                                intString += "0"
                            }
                            intValues.add(intString.toInt())
                        } catch (e: Exception){
                            DSQApplication.logger.log("Failed parsing value for $value on attribute ${mAttribute?.raw} with floatPoint $mFloatPoint", e)
                            intValues.add(value.toInt())
                        }

                    }

                    setIntValues(intValues)
                }


            } else {
                var savedString = mFloatPoint.toString()
                var onesCount = 0
                savedString.forEach { char ->
                    if(char == '0'){
                        onesCount++
                    }
                }

                val precision = 10.0.pow(onesCount).toFloat()
                values.forEach { value ->
                    normalized.add((value * precision).roundToInt() / precision)

                }

                setFloatValues(normalized)
            }
        } catch (ex: IllegalArgumentException){
            DSQApplication.logger.log("Caught IllegalArgumentException for ${mAttribute?.raw}", ex)
            (context as BaseActivity).showAppDialog(KmmErrorWrapperModel())
            updateRangeSelector()
        }


    }

    /**
     * Converts both thumbs back to facet values, using the facet bounds when no normalizer exists,
     * then updates the text fields and mListener. onRangeChanged is skipped while hasCleared is
     * set, and nothing runs when onRangeChanged is null.
     */
    fun notifyRangeChanged(slider: RangeSlider){
        onRangeChanged?.apply {
            val minValue = fromSliderNormalizer?.normalizeAsFloat((slider.values[0])) ?: mFacetMin
            val maxValue = fromSliderNormalizer?.normalizeAsFloat((slider.values[1])) ?: mFacetMax
            // hasCleared is set only while setBounds sets the slider, so only its notification
            // skips onRangeChanged.
            if (!hasCleared) { invoke(Range(minValue, maxValue)) }
            hasCleared = false

            val values = arrayListOf(minValue, maxValue)
            applyPrecision(values)
            mAttribute?.let { attribute ->
                mListener?.onRangesChanged(attribute, values)
            }
            Logger2.analytics.log("MinPriceSelected: $minValue")
            Logger2.analytics.log("MaxPriceSelected: $maxValue")
        }
    }

    /**
     * Reads both fields, clamps them to the facet bounds, swaps them if reversed, then clamps
     * again.
     */
    fun applyTypedValues(){
        FirebaseUtilities.logEvent("filters_edit_field")

        var min = parseFormattedFloat(minEditTextView?.getText())
        var max = parseFormattedFloat(maxEditTextView?.getText())

        //Check for when the min and max values are out of bounds

        val boundsMin = mFacetMin
        val boundsMax = mFacetMax

        min = if (min < boundsMin) boundsMin else min
        max = if (max > boundsMax) boundsMax else max

        //Check for min max values mismatched

        if (min > max || max < min){
            max = min.also { min = max }
        }

        //Last check to make sure that the passed values are valid
        min = if (min < boundsMin) boundsMin else min
        // The second clamp catches a value the swap pushed out of bounds. With bounds 10..100 and
        // typed 50 and 0, the swap gives 0 and 50, and min then clamps to 10.
        max = if (max > boundsMax) boundsMax else max

        val minFloat = toSliderNormalizer?.normalizeAsFloat(min) ?: mFacetMin
        val maxFloat = toSliderNormalizer?.normalizeAsFloat(max) ?: mFacetMax
        val filterValues = arrayListOf(minFloat, maxFloat)
        val selection = rangeSelector?.values
        // If the slider already holds these values, setting them would fire no change, so only the
        // text fields are rewritten with rounded values.
        if (valuesEqual(selection, filterValues)) {

            applyPrecision(
                arrayListOf(
                    fromSliderNormalizer?.normalizeAsFloat(filterValues.first()) ?: mFacetMin,
                    fromSliderNormalizer?.normalizeAsFloat(filterValues.last()) ?: mFacetMin
                )
            )
        }
        else {
            // Lets the slider's change listener forward this programmatic change through
            // notifyRangeChanged.
            valuesUpdated = true
            rangeSelector?.values = filterValues
        }

        hideKeyboard(context, this)
    }
}
