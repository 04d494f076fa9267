package atoms

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.theme.FoundationsHolder
import r.u0_2
import w9.DimensionUtils

open class ThemedSwitch(context: Context, attrs: AttributeSet?) :
    u0_2(context, attrs) {

    init {
        DimensionUtils.applyTextStyle(
            this,
            FoundationsHolder.getFoundations().typography.body
        )
        setTextColor(FoundationsHolder.getFoundations().colors.textPrimary.colorInt)
        // Fixed LTR keeps the thumb and text placement the same in right-to-left locales.
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
    }


    /**
     * This runs on every drawable state change, including checking and unchecking. The colours are
     * re-read from the current foundations each time, so thumb and track always match the checked
     * state.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        if (isChecked) {
            i4.a_2.n(
                thumbDrawable,
                FoundationsHolder.getFoundations().colors.switchThumbOn.colorInt
            )
            i4.a_2.n(
                trackDrawable,
                FoundationsHolder.getFoundations().colors.switchTrackOn.colorInt
            )
        } else {
            i4.a_2.n(
                thumbDrawable,
                FoundationsHolder.getFoundations().colors.switchThumbOff.colorInt
            )
            i4.a_2.n(
                trackDrawable,
                FoundationsHolder.getFoundations().colors.switchTrackOff.colorInt
            )
        }
        requestLayout()
        invalidate()
    }
}
