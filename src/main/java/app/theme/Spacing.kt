/*
 * Spacing gives numbered shortcuts to the raw values of fields on DimensionsProvider.dimensions.
 * As a Kotlin object, its properties are read once, on first access to Spacing, and keep those
 * values even if the provider later returns different dimensions.
 */
package app.theme

/**
 * The numbers only give each field a position and say nothing about size or kind. For example,
 * dimen4 reads a padding and dimen10 reads a size, so choose by the source field, not the number.
 */
object Spacing {
    val dimen1 = DimensionsProvider.dimensions.tinySpacing.value
    val dimen2 = DimensionsProvider.dimensions.extraSmallSpacing.value
    val dimen3 = DimensionsProvider.dimensions.smallSpacing.value
    val dimen4 = DimensionsProvider.dimensions.smallPadding.value
    val dimen5 = DimensionsProvider.dimensions.regularSpacing.value
    val dimen6 = DimensionsProvider.dimensions.mediumPadding.value
    val dimen7 = DimensionsProvider.dimensions.mediumSpacing.value
    val dimen8 = DimensionsProvider.dimensions.largeSpacing.value
    val dimen9 = DimensionsProvider.dimensions.xLargeSpacing.value
    val dimen10 = DimensionsProvider.dimensions.largeSize.value
    val dimen11 = DimensionsProvider.dimensions.regularPadding.value
    val dimen12 = DimensionsProvider.dimensions.mediumGap.value
    val dimen13 = DimensionsProvider.dimensions.largeGap.value
    val dimen14 = DimensionsProvider.dimensions.mediumSize.value
    val dimen15 = DimensionsProvider.dimensions.largeMargin.value
    val dimen16 = DimensionsProvider.dimensions.maxSize.value
    val dimen17 = DimensionsProvider.dimensions.hairline.value
    val dimen18 = DimensionsProvider.dimensions.smallBorder.value
}
