/*
 * Text button in the small size: the parent sets the Text variant first, then Small drives height
 * and typography.
 */
package com.valdato.radsystem.atoms.button.imperative

import android.content.Context
import android.util.AttributeSet
import ui.button.ButtonSize

public open class RADTextButtonSmall(
    context: Context,
    attrs: AttributeSet?,
) : RADTextButton(context, attrs) {

    override fun applyDefaults() {
        super.applyDefaults()
        this.size = ButtonSize.Small
    }
}
