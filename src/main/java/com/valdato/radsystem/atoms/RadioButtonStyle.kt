/*
 * Holds the text style and tint colours for RADRadioButton, each defaulting to a theme value read
 * when an instance is created.
 */
package com.valdato.radsystem.atoms

import app.theme.Color2
import app.theme.FoundationsHolder
import app.theme.TextStyle

data class RadioButtonStyle(
    val textStyle: TextStyle = FoundationsHolder.foundations.textStyles.bodySNormal,
    val textColor: Color2 = FoundationsHolder.foundations.colors.onColorsSurfaceHighEmphasis,
    val selectedColor: Color2 = FoundationsHolder.foundations.colors.primaryBase,
    val unselectedColor: Color2 = FoundationsHolder.foundations.colors.grayscale3,
    val disabledColor: Color2 = FoundationsHolder.foundations.colors.grayscale4,
) {
    override fun toString(): String =
        "RADRadioButtonStyle(textStyle=$textStyle, textColor=$textColor, selectedColor=$selectedColor, " +
            "unselectedColor=$unselectedColor, disabledColor=$disabledColor)"

    companion object RadioButtonStyleCompanion {
        /**
         * Created on first access to the companion, so the theme foundations must be ready by
         * then; reassign it before creating buttons for the change to take effect.
         */
        var defaultStyle = RadioButtonStyle()

        fun getDefault() = defaultStyle
    }
}
