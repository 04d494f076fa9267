/*
 * Holds the text style and colours a checkbox is drawn with, each defaulting to a theme value read
 * from FoundationsHolder when an instance is built. RADCheckBox reads the shared default from the
 * companion once, during its construction, so reassigning defaultStyle only affects checkboxes
 * created afterwards.
 */
package com.valdato.radsystem.atoms

import app.theme.Color2
import app.theme.FoundationsHolder
import app.theme.TextStyle

data class CheckBoxStyle(
    val textStyle: TextStyle = FoundationsHolder.foundations.textStyles.bodySNormal,
    val textColor: Color2 = FoundationsHolder.foundations.colors.onColorsSurfaceHighEmphasis,
    val checkmarkColor: Color2 = FoundationsHolder.foundations.colors.onColorsPrimary,
    val checkedColor: Color2 = FoundationsHolder.foundations.colors.primaryBase,
    val uncheckedColor: Color2 = FoundationsHolder.foundations.colors.onColorsSurfaceHighEmphasis,
    val disabledColor: Color2 = FoundationsHolder.foundations.colors.grayscale4,
    val disabledIndeterminateColor: Color2 = FoundationsHolder.foundations.colors.grayscale4,
) {
    override fun toString(): String =
        "RADCheckBoxStyle(textStyle=$textStyle, textColor=$textColor, checkmarkColor=$checkmarkColor, " +
            "checkedColor=$checkedColor, uncheckedColor=$uncheckedColor, disabledColor=$disabledColor, " +
            "disabledIndeterminateColor=$disabledIndeterminateColor)"

    companion object CheckBoxStyleCompanion {
        /**
         * Built on first access to the companion, so the theme foundations must already be set by
         * then; later theme changes are not picked up unless this is reassigned.
         */
        var defaultStyle = CheckBoxStyle()

        fun getDefault() = defaultStyle
    }
}
