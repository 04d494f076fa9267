/*
 * Bundles colors, text styles and effect styles into one value.
 */
package app.theme

data class RADFoundations(
    val colors: RADColors = RADColors(),
    val textStyles: RADTextStyles = RADTextStyles(),
    val effectStyles: RADEffectStyles = RADEffectStyles(),
) {
    companion object {
        /**
         * Builds foundations from the arguments, then replaces both globals: dimensions first,
         * then foundations. Nothing keeps the previous values.
         */
        fun install(
            colors: RADColors,
            textStyles: RADTextStyles,
            effectStyles: RADEffectStyles,
            variablesProvider: Dimensions,
        ) {
            val foundations = RADFoundations(colors, textStyles, effectStyles)
            DimensionsProvider.dimensions = variablesProvider

            foundations.let {
                FoundationsHolder.foundations = it
            }
        }
    }
}
