package com.valdato.radsystem.atoms

import app.theme.Color2
import app.theme.FoundationsHolder
import app.theme.TextStyle

data class RadioButtonStyle(
    val textStyle: TextStyle = FoundationsHolder.foundations.typography().body(),
    val textColor: Color2 = FoundationsHolder.foundations.colors().text(),
    val selectedColor: Color2 = FoundationsHolder.foundations.colors().selected(),
    val unselectedColor: Color2 = FoundationsHolder.foundations.colors().unselected(),
    val disabledColor: Color2 = FoundationsHolder.foundations.colors().disabled(),
) {
    /**
     * The printed name carries the RAD prefix, unlike the class name.
     */
    override fun toString(): String =
        "RADRadioButtonStyle(textStyle=$textStyle, textColor=$textColor, selectedColor=$selectedColor, " +
            "unselectedColor=$unselectedColor, disabledColor=$disabledColor)"

    companion object RadioButtonStyleCompanion {
        /**
         * Created on first companion use from the current foundations; reassigning affects only
         * buttons built afterwards.
         */
        var defaultStyle = RadioButtonStyle()

        fun getDefault() = defaultStyle
    }
}
