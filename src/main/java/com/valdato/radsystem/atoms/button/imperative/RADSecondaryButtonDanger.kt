/*
 * Secondary button in danger mode: the parent sets the variant first, then the danger flag feeds
 * the foreground and stroke colour lookups.
 */
package com.valdato.radsystem.atoms.button.imperative

import android.content.Context
import android.util.AttributeSet
import ui.button.ButtonSize

public open class RADSecondaryButtonDanger(
    context: Context,
    attrs: AttributeSet?,
) : RADSecondaryButton(context, attrs) {

    override fun applyDefaults() {
        super.applyDefaults()

        this.danger = true
        this.size = ButtonSize.Default
    }
}
