/*
 * Holds the app-wide Dimensions in a mutable singleton. It starts with built-in defaults, and
 * RADFoundations.install can replace them.
 */
package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object DimensionsProvider {
    /**
     * Callers read this at use time, so a later replacement changes what every later read returns.
     */
    var dimensions: Dimensions = createDefault()

    /**
     * Each call builds a new instance, so the result is never the object currently stored in
     * dimensions.
     */
    fun createDefault(): Dimensions {
        return DefaultDimensions()
    }

    // Default implementation
    private class DefaultDimensions : Dimensions {
        /**
         * Several tokens share a value, such as tinySpacing and extraSmallSpacing at 4dp, or
         * largeSize and maxSize at 128dp. Changing one leaves the other as it is.
         */
        override val tinySpacing: Dp = 4.dp
        override val extraSmallSpacing: Dp = 4.dp
        override val smallSpacing: Dp = 8.dp
        override val smallPadding: Dp = 8.dp
        override val regularSpacing: Dp = 16.dp
        override val mediumPadding: Dp = 24.dp
        override val mediumSpacing: Dp = 24.dp
        override val largeSpacing: Dp = 32.dp
        override val xLargeSpacing: Dp = 48.dp
        override val largeSize: Dp = 128.dp
        override val regularPadding: Dp = 16.dp
        override val mediumGap: Dp = 24.dp
        override val largeGap: Dp = 32.dp
        override val mediumSize: Dp = 44.dp
        override val largeMargin: Dp = 56.dp
        override val maxSize: Dp = 128.dp
        override val hairline: Dp = 1.dp
        override val smallBorder: Dp = 2.dp
    }
}
