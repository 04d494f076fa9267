package app.theme

import androidx.compose.ui.unit.Dp

/**
 * The spacing and size values of a design system, installed through RADFoundations.install and
 * read through DimensionsProvider.dimensions and Spacing.
 */
interface Dimensions {
    val tinySpacing: Dp
    val extraSmallSpacing: Dp
    val smallSpacing: Dp
    val smallPadding: Dp
    val regularSpacing: Dp
    val mediumPadding: Dp
    val mediumSpacing: Dp
    val largeSpacing: Dp
    val xLargeSpacing: Dp
    val largeSize: Dp
    val regularPadding: Dp
    val mediumGap: Dp
    val largeGap: Dp
    val mediumSize: Dp
    val largeMargin: Dp
    val maxSize: Dp
    val hairline: Dp
    val smallBorder: Dp
}
