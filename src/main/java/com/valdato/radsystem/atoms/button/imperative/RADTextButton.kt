/*
 * Text variant at default size, set in applyDefaults so the base constructor sizes and styles the
 * button from these values.
 */
package com.valdato.radsystem.atoms.button.imperative

import android.content.Context
import android.util.AttributeSet
import ui.button.ButtonSize
import ui.button.ButtonVariant

public open class RADTextButton(
    context: Context,
    attrs: AttributeSet?,
) : RADBaseButton(context, attrs) {

    override fun applyDefaults() {
        type = ButtonVariant.Text
        size = ButtonSize.Default
    }
}
