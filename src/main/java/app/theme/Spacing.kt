package app.theme

/**
 * Each val is read once, when Spacing is first accessed. If DimensionsProvider.dimensions is
 * replaced after that, these values stay as they were.
 */
object Spacing {
    val dimen1 = DimensionsProvider.dimensions.dimen1
    val dimen2 = DimensionsProvider.dimensions.dimen2
    val dimen3 = DimensionsProvider.dimensions.dimen3
    val dimen4 = DimensionsProvider.dimensions.dimen4
    val dimen5 = DimensionsProvider.dimensions.dimen5
    val dimen6 = DimensionsProvider.dimensions.dimen6
    val dimen7 = DimensionsProvider.dimensions.dimen7
    val dimen8 = DimensionsProvider.dimensions.dimen8
    val dimen9 = DimensionsProvider.dimensions.dimen9
    val dimen10 = DimensionsProvider.dimensions.dimen10
    val dimen11 = DimensionsProvider.dimensions.dimen11
    val dimen12 = DimensionsProvider.dimensions.dimen12
    val dimen13 = DimensionsProvider.dimensions.dimen13
    val dimen14 = DimensionsProvider.dimensions.dimen14
    val dimen15 = DimensionsProvider.dimensions.dimen15
    val dimen16 = DimensionsProvider.dimensions.dimen16
    val dimen17 = DimensionsProvider.dimensions.dimen17
    val dimen18 = DimensionsProvider.dimensions.dimen18
}
