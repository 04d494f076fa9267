/*
 * Primary button in the big size: the parent's defaults are applied first, then size becomes Big
 * before the base constructor sizes and styles it.
 */
package com.valdato.radsystem.atoms.button.imperative

import android.content.Context
import android.util.AttributeSet
import ui.button.ButtonSize

public open class RADBigPrimaryButton(
    context: Context,
    attrs: AttributeSet?,
) : RADPrimaryButton(context, attrs) {

    override fun applyDefaults() {
        super.applyDefaults()

        size = ButtonSize.Big
    }
}
