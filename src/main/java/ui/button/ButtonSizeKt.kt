/*
 * Maps each ButtonSize to an icon size from Spacing tokens, to that size in pixels through
 * DimensionUtils, and to a text style read from the global FoundationsHolder foundations at each
 * call.
 */
package ui.button

import app.theme.FoundationsHolder
import app.theme.Spacing
import app.theme.TextStyle
import utils.DimensionUtils

/**
 * toInt() drops any fractional part of the Spacing token before getIconSizePx converts the result.
 */
fun getIconSize(size: ButtonSize): Int = when (size) {
    ButtonSize.Small -> Spacing.dimen12.toInt()
    ButtonSize.Default -> Spacing.dimen13.toInt()
    ButtonSize.Big -> Spacing.dimen14.toInt()
}

// Icon size converted to pixels.
fun getIconSizePx(size: ButtonSize): Int {
    return DimensionUtils.dpToPx(getIconSize(size)).toInt()
}

fun getTypography(size: ButtonSize): TextStyle {
    return when (size) {
        ButtonSize.Small -> FoundationsHolder.foundations.textStyles.buttonS
        ButtonSize.Default -> FoundationsHolder.foundations.textStyles.buttonM
        ButtonSize.Big -> FoundationsHolder.foundations.textStyles.buttonL
    }
}
