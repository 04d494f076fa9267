package ui.button

import app.theme.FoundationsHolder
import app.theme.Spacing
import app.theme.TextStyle
import util.DimensionUtils

/**
 * toInt drops any fraction of the spacing value, so the size is whole dp.
 */
fun getIconSize(size: ButtonSize): Int = when (size) {
    ButtonSize.Small -> Spacing.getDimen12().toInt()
    ButtonSize.Default -> Spacing.getDimen13().toInt()
    ButtonSize.Big -> Spacing.getDimen14().toInt()
}

// Icon size converted to pixels.
fun getIconSizePx(size: ButtonSize): Int {
    // Truncated twice, before and after the dp-to-pixel conversion.
    return DimensionUtils.dpToPx(getIconSize(size)).toInt()
}

fun getTypography(size: ButtonSize): TextStyle {
    return when (size) {
        ButtonSize.Small -> FoundationsHolder.foundations.typography.labelSmall
        ButtonSize.Default -> FoundationsHolder.foundations.typography.labelMedium
        ButtonSize.Big -> FoundationsHolder.foundations.typography.labelLarge
    }
}
