/*
 * A checkbox that styles itself once, in init, from the shared CheckBoxStyle default: a tint list
 * colours the box by checked and enabled state, then text style and colour are applied and layout
 * is forced right-to-left.
 */
package com.valdato.radsystem.atoms

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

open class RADCheckBox constructor(
    context: Context,
    attrs: AttributeSet?,
) : AppCompatCheckBox(context, attrs) {

    init {
        setup()
    }

    private fun setup(style: CheckBoxStyle = CheckBoxStyle.getDefault()) {
        // State sets are matched in order and the first match wins: a disabled box, checked or
        // not, fails the first two because both require enabled, and gets the third colour.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked, android.R.attr.state_enabled), // checked
            intArrayOf(-android.R.attr.state_checked, android.R.attr.state_enabled), // unchecked
            intArrayOf(-android.R.attr.state_enabled) // disabled
        )
        // Entries pair with states by index.
        val colors = intArrayOf(
            style.checkedColor.toColorInt(), // color for checked state
            style.uncheckedColor.toColorInt(), // color for unchecked state
            style.disabledColor.toColorInt(), // color for disabled state
        )

        buttonTintList = ColorStateList(states, colors)
        style.textStyle.applyTo(this)
        setTextColor(style.textColor.toColorInt())

        layoutDirection = LAYOUT_DIRECTION_RTL
    }
}
