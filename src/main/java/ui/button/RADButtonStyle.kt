/*
 * Holds the settings a button is drawn with, plus four shared presets, one per ButtonVariant,
 * built from colors in the global FoundationsHolder foundations. forVariant looks up the preset
 * for a variant. The presets are mutable properties, so assigning a new style to one changes what
 * every later lookup returns. Because this is a data class, a preset can be adjusted for one
 * button with copy().
 */
package ui.button

import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.Color2
import app.theme.FoundationsHolder
import app.theme.PaddingValues
import app.theme.RADCorners
import app.theme.TextStyle

/**
 * The colors for background, border, text, icons and the disabled background have no defaults, so
 * every caller must supply them. When no dangerColor is passed, its default reads
 * FoundationsHolder each time an instance is built.
 */
data class RADButtonStyle(
    val borderWidth: Dp = 0.dp,
    val cornerRadius: RADCorners = RADCorners(0.dp),
    val textDecoration: TextDecoration? = null,
    val backgroundColor: Color2,
    val borderColor: Color2,
    val spaceBetweenIconAndText: Dp = 8.dp,
    val elevation: Dp = 0.dp,
    val iconsSize: Dp = 16.dp,
    val startIconColor: Color2?,
    val endIconColor: Color2?,
    val textColor: Color2,
    val disabledStateAlpha: Float = 0.7f,
    val disabledStateBackgroundColor: Color2,
    val dangerColor: Color2 = FoundationsHolder.foundations.colors.complementaryDangerDark,
    val height: Dp? = null,
    val typography: TextStyle? = null,
    val contentPadding: PaddingValues? = null,
) {
    /**
     * Each preset reads its colors from FoundationsHolder once, when this companion is first
     * initialized, and keeps them until the preset is reassigned. In all four presets
     * disabledStateBackgroundColor equals backgroundColor, and height, typography and
     * contentPadding stay null.
     */
    companion object {
        /**
         * Filled preset: background and border share primaryBase, so the border does not stand
         * out, and text and icons use onColorsPrimary.
         */
        var primaryStyle = RADButtonStyle(
            borderWidth = 0.dp,
            cornerRadius = RADCorners(8.dp),
            backgroundColor = FoundationsHolder.foundations.colors.primaryBase,
            borderColor = FoundationsHolder.foundations.colors.primaryBase,
            spaceBetweenIconAndText = 8.dp,
            elevation = 0.dp,
            iconsSize = 16.dp,
            startIconColor = FoundationsHolder.foundations.colors.onColorsPrimary,
            endIconColor = FoundationsHolder.foundations.colors.onColorsPrimary,
            textColor = FoundationsHolder.foundations.colors.onColorsPrimary,
            disabledStateAlpha = 0.7f,
            disabledStateBackgroundColor = FoundationsHolder.foundations.colors.primaryBase
        )
        /**
         * Outlined preset and the only one with a nonzero border: 1dp of primaryBase around a
         * surfacesBackground fill.
         */
        var secondaryStyle = RADButtonStyle(
            borderWidth = 1.dp,
            cornerRadius = RADCorners(8.dp),
            backgroundColor = FoundationsHolder.foundations.colors.surfacesBackground,
            borderColor = FoundationsHolder.foundations.colors.primaryBase,
            spaceBetweenIconAndText = 8.dp,
            elevation = 0.dp,
            iconsSize = 16.dp,
            startIconColor = FoundationsHolder.foundations.colors.primaryBase,
            endIconColor = FoundationsHolder.foundations.colors.primaryBase,
            textColor = FoundationsHolder.foundations.colors.primaryBase,
            disabledStateAlpha = 0.7f,
            disabledStateBackgroundColor = FoundationsHolder.foundations.colors.surfacesBackground
        )
        /**
         * Borderless preset: background and border both use surfacesBackground, so only the text
         * and icons carry primaryBase.
         */
        var textStyle = RADButtonStyle(
            borderWidth = 0.dp,
            cornerRadius = RADCorners(8.dp),
            backgroundColor = FoundationsHolder.foundations.colors.surfacesBackground,
            borderColor = FoundationsHolder.foundations.colors.surfacesBackground,
            spaceBetweenIconAndText = 8.dp,
            elevation = 0.dp,
            iconsSize = 16.dp,
            startIconColor = FoundationsHolder.foundations.colors.primaryBase,
            endIconColor = FoundationsHolder.foundations.colors.primaryBase,
            textColor = FoundationsHolder.foundations.colors.primaryBase,
            disabledStateAlpha = 0.7f,
            disabledStateBackgroundColor = FoundationsHolder.foundations.colors.surfacesBackground
        )
        /**
         * Uses the same colors as textStyle and differs only in the underline decoration.
         */
        var underlinedStyle = RADButtonStyle(
            borderWidth = 0.dp,
            cornerRadius = RADCorners(8.dp),
            textDecoration = TextDecoration.Underline,
            backgroundColor = FoundationsHolder.foundations.colors.surfacesBackground,
            borderColor = FoundationsHolder.foundations.colors.surfacesBackground,
            spaceBetweenIconAndText = 8.dp,
            elevation = 0.dp,
            iconsSize = 16.dp,
            startIconColor = FoundationsHolder.foundations.colors.primaryBase,
            endIconColor = FoundationsHolder.foundations.colors.primaryBase,
            textColor = FoundationsHolder.foundations.colors.primaryBase,
            disabledStateAlpha = 0.7f,
            disabledStateBackgroundColor = FoundationsHolder.foundations.colors.surfacesBackground
        )

        /**
         * The current preset of the given variant.
         */
        fun forVariant(variant: ButtonVariant): RADButtonStyle = when (variant) {
            // The when covers every ButtonVariant, so adding a variant stops compilation until it
            // is mapped here.
            ButtonVariant.Primary -> primaryStyle
            ButtonVariant.Secondary -> secondaryStyle
            ButtonVariant.Text -> textStyle
            ButtonVariant.Underlined -> underlinedStyle
        }
    }
}
