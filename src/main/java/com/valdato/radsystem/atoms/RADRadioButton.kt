package com.valdato.radsystem.atoms

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import extensions.setTextStyle
import r.s_2

class RADRadioButton constructor(
    context: Context, attrs: AttributeSet?
) : s_2(context, attrs) {

    init {
        setup()
    }

    /**
     * Styles only at construction, so each button keeps whatever default was current then.
     */
    private fun setup(style: RadioButtonStyle = RadioButtonStyle.getDefault()) {
        // Order matters: the first matching state row picks the color at its index.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked), // checked
            intArrayOf(-android.R.attr.state_checked), // unchecked
            intArrayOf(-android.R.attr.state_enabled) // disabled

        )
        val colors = intArrayOf(
            style.selectedColor.toArgb(), // color for checked state
            style.unselectedColor.toArgb(), // color for unchecked state
            style.disabledColor.toArgb(), // color for disabled state
        )

        buttonTintList = ColorStateList(states, colors)
        setTextStyle(style.textStyle)
        setTextColor(style.textColor.toArgb())

        // Right-to-left layout places the button on the right of the text.
        layoutDirection = LAYOUT_DIRECTION_RTL
    }
}
