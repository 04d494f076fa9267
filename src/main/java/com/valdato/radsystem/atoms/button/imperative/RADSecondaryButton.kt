/*
 * Secondary variant at default size, the only variant the base class gives a stroke, applied
 * during base construction.
 */
package com.valdato.radsystem.atoms.button.imperative

import android.content.Context
import android.util.AttributeSet
import ui.button.ButtonSize
import ui.button.ButtonVariant

public open class RADSecondaryButton(
    context: Context,
    attrs: AttributeSet?,
) : RADBaseButton(context, attrs) {

    override fun applyDefaults() {
        type = ButtonVariant.Secondary
        size = ButtonSize.Default
    }
}
