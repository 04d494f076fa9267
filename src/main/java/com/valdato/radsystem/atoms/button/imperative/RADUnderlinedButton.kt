/*
 * Underlined variant at default size; for this variant the base styling adds the underline paint
 * flag to the text.
 */
package com.valdato.radsystem.atoms.button.imperative

import android.content.Context
import android.util.AttributeSet
import ui.button.ButtonSize
import ui.button.ButtonVariant

public open class RADUnderlinedButton(
    context: Context,
    attrs: AttributeSet?,
) : RADBaseButton(context, attrs) {

    override fun applyDefaults() {
        type = ButtonVariant.Underlined
        size = ButtonSize.Default
    }
}
