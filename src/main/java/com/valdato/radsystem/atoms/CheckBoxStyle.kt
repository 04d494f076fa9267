package com.valdato.radsystem.atoms

import app.theme.Color2
import app.theme.FoundationsHolder
import app.theme.TextStyle

/**
 * Each default reads FoundationsHolder when a style is created, not when the theme later changes.
 */
data class CheckBoxStyle(
    val textStyle: TextStyle = FoundationsHolder.foundations.typography().body(),
    val textColor: Color2 = FoundationsHolder.foundations.colors().text(),
    val checkmarkColor: Color2 = FoundationsHolder.foundations.colors().checkmark(),
    val checkedColor: Color2 = FoundationsHolder.foundations.colors().selected(),
    val uncheckedColor: Color2 = FoundationsHolder.foundations.colors().text(),
    val disabledColor: Color2 = FoundationsHolder.foundations.colors().disabled(),
    val disabledIndeterminateColor: Color2 = FoundationsHolder.foundations.colors().disabled(),
) {
    override fun toString(): String =
        "RADCheckBoxStyle(textStyle=$textStyle, textColor=$textColor, checkmarkColor=$checkmarkColor, " +
            "checkedColor=$checkedColor, uncheckedColor=$uncheckedColor, disabledColor=$disabledColor, " +
            "disabledIndeterminateColor=$disabledIndeterminateColor)"

    companion object CheckBoxStyleCompanion {
        /**
         * Created when the companion is first used; reassign it to change what later boxes get.
         */
        var defaultStyle = CheckBoxStyle()

        fun getDefault() = defaultStyle
    }
}
