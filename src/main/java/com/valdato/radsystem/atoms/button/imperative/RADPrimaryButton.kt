/*
 * Primary variant at default size, assigned in applyDefaults, which the base constructor calls
 * before it applies height and style.
 */
package com.valdato.radsystem.atoms.button.imperative

import android.content.Context
import android.util.AttributeSet
import ui.button.ButtonSize
import ui.button.ButtonVariant

public open class RADPrimaryButton(
    context: Context,
    attrs: AttributeSet?,
) : RADBaseButton(context, attrs) {
    override fun applyDefaults() {
        type = ButtonVariant.Primary
        size = ButtonSize.Default
    }
}
