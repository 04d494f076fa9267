/*
 * Text button in danger mode: the parent's Text variant is kept and the danger flag feeds the
 * foreground colour lookup.
 */
package com.valdato.radsystem.atoms.button.imperative

import android.content.Context
import android.util.AttributeSet
import ui.button.ButtonSize

public open class RADTextButtonDanger(
    context: Context,
    attrs: AttributeSet?,
) : RADTextButton(context, attrs) {

    override fun applyDefaults() {
        super.applyDefaults()

        this.danger = true
        this.size = ButtonSize.Default
    }
}
