/*
 * A radio button that styles itself once, in init, from RadioButtonStyle's shared default, in the
 * same way as RADCheckBox: tints for selected, unselected and disabled, then text style, text
 * colour and right-to-left layout.
 */
package com.valdato.radsystem.atoms

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

class RADRadioButton constructor(
    context: Context, attrs: AttributeSet?
) : AppCompatRadioButton(context, attrs) {

    init {
        setup()
    }

    /**
     * Runs only from init, so changing the default later does not restyle buttons that already
     * exist.
     */
    private fun setup(style: RadioButtonStyle = RadioButtonStyle.getDefault()) {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked, android.R.attr.state_enabled), // checked
            intArrayOf(-android.R.attr.state_checked, android.R.attr.state_enabled), // unchecked
            intArrayOf(-android.R.attr.state_enabled) // disabled

        )
        // Index 0 is checked and enabled, 1 is unchecked and enabled, and 2 is any disabled
        // button, whether checked or not.
        val colors = intArrayOf(
            style.selectedColor.toColorInt(), // color for checked state
            style.unselectedColor.toColorInt(), // color for unchecked state
            style.disabledColor.toColorInt(), // color for disabled state
        )

        buttonTintList = ColorStateList(states, colors)
        style.textStyle.applyTo(this)
        setTextColor(style.textColor.toColorInt())

        layoutDirection = LAYOUT_DIRECTION_RTL
    }
}
