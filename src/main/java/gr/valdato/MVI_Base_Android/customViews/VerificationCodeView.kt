/*
 * Shows a verification code as six single-character boxes inflated from a layout, with the box for
 * the next expected character highlighted. Callers push the typed string through setText, which
 * hands it to updateDigits to clear all six boxes, refill them by position and pick the
 * highlighted box. Taps on any box, and any touch that ends on the view, are routed into this
 * view's performClick, so one click listener on the view reacts to taps anywhere on it.
 */
package gr.valdato.MVI_Base_Android.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import gr.shopflix.mobileApp.R

/**
 * The parent passed here is used only by the inflater for layout parameters and is never attached
 * to, and both shorter constructors pass null for it.
 */
class VerificationCodeView constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int, parent: ViewGroup?
) : LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, null)

    private var currentText: String? = null

    private var firstDigit: TextView? = null
    private var secondDigit: TextView? = null
    private var thirdDigit: TextView? = null
    private var fourthDigit: TextView? = null
    private var fifthDigit: TextView? = null
    private var sixthDigit: TextView? = null


    /**
     * The layout is inflated without attaching (false) and then added with addView, so the six
     * boxes end up inside this LinearLayout.
     */
    init {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.view_pin, parent, false)

        firstDigit = view.findViewById<TextView>(R.id.digit1)
        secondDigit = view.findViewById<TextView>(R.id.digit2)
        thirdDigit = view.findViewById<TextView>(R.id.digit3)
        fourthDigit = view.findViewById<TextView>(R.id.digit4)
        fifthDigit = view.findViewById<TextView>(R.id.digit5)
        sixthDigit = view.findViewById<TextView>(R.id.digit6)

        // Each box forwards its click to this view's performClick, so a tap on a single box acts
        // as a tap on the whole view.
        firstDigit?.setOnClickListener(getClickListener())
        secondDigit?.setOnClickListener(getClickListener())
        thirdDigit?.setOnClickListener(getClickListener())
        fourthDigit?.setOnClickListener(getClickListener())
        fifthDigit?.setOnClickListener(getClickListener())
        sixthDigit?.setOnClickListener(getClickListener())

        addView(view)
    }

    private fun getClickListener(): OnClickListener {
        return OnClickListener { performClick() }
    }

    /**
     * All boxes are cleared and reset to the same background first, so characters and highlights
     * left from a longer earlier string never linger.
     */
    fun updateDigits(text: String) {

        firstDigit?.text = ""
        secondDigit?.text = ""
        thirdDigit?.text = ""
        fourthDigit?.text = ""
        fifthDigit?.text = ""
        sixthDigit?.text = ""

        firstDigit?.setBackgroundResource(2131231382)
        secondDigit?.setBackgroundResource(2131231382)
        thirdDigit?.setBackgroundResource(2131231382)
        fourthDigit?.setBackgroundResource(2131231382)
        fifthDigit?.setBackgroundResource(2131231382)
        sixthDigit?.setBackgroundResource(2131231382)


        // Slots fill by index: "123" fills boxes one to three and leaves the rest empty. The sixth
        // box is filled only when the length is exactly 6.
        if (text.length >= 1)
            firstDigit?.text = text[0].toString()

        if (text.length >= 2)
            secondDigit?.text = text[1].toString()

        if (text.length >= 3)
            thirdDigit?.text = text[2].toString()

        if (text.length >= 4)
            fourthDigit?.text = text[3].toString()

        if (text.length >= 5)
            fifthDigit?.text = text[4].toString()

        if (text.length == 6)
            sixthDigit?.text = text[5].toString()

        // Highlight the slot of the next digit to be entered
        when (text.length) {
            0 -> firstDigit?.setBackgroundResource(2131231381)
            1 -> secondDigit?.setBackgroundResource(2131231381)
            2 -> thirdDigit?.setBackgroundResource(2131231381)
            3 -> fourthDigit?.setBackgroundResource(2131231381)
            4 -> fifthDigit?.setBackgroundResource(2131231381)
            5 -> sixthDigit?.setBackgroundResource(2131231381)
        }
    }


    /**
     * Returning true for every action, not just ACTION_UP, keeps this view as the gesture's target
     * so it receives the final up event.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_UP) {
            performClick()
        } else {
            true
        }
    }


    /**
     * A null value is ignored, leaving the boxes as they were.
     */
    fun setText(text: String?) {
        text?.let {
            currentText = it
            updateDigits(text)
        }
    }

}
