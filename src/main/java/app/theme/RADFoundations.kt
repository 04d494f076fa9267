package app.theme

data class RADFoundations(
    val colors: RadColors = RadColors(),
    val textStyles: TextStyles = TextStyles(),
    val effectStyles: RADEffectStyles = RADEffectStyles(),
) {
    companion object {
        /**
         * Sets DimensionsProvider.dimensions first, then the global foundations; both replace
         * earlier values rather than merging.
         */
        fun install(
            colors: RadColors,
            textStyles: TextStyles,
            effectStyles: RADEffectStyles,
            variablesProvider: Dimensions,
        ) {
            val foundations = RADFoundations(colors, textStyles, effectStyles)
            DimensionsProvider.dimensions = variablesProvider

            foundations.let {
                theme.foundations = it
            }
        }
    }
}
