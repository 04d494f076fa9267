/*
 * Maps facet type strings from search to a fixed set of filter control kinds, and tells
 * fashion-size kinds apart from the rest.
 */
package gr.valdato.MVI_Base_Android.enums

enum class AlgoliaFacetTypeEnum(val value: String) {
    Checkbox("checkbox"),
    RadioButton("radiobutton"),
    Color("color"),
    Slider("slider"),
    SizeNumeric("size-numeric"),
    SizeAlpha("size-alpha"),
    SizeWaistLength("size-waist-length"),
    SizeRange("size-range"),
    SizeDefault("size-default"),
    SizeBra("size-bra");

    companion object {
        /**
         * Accepts aliases besides each entry's own value: "multi-select" gives Checkbox and
         * "range" gives Slider, while null or an unknown string such as "dropdown" falls through
         * to the else branch.
         */
        fun fromValue(type: String?): AlgoliaFacetTypeEnum {
            return when (type) {
                "checkbox" -> Checkbox
                "multi-select" -> Checkbox
                "slider" -> Slider
                "range" -> Slider
                "radiobutton" -> RadioButton
                "color" -> Color
                "size-numeric" -> SizeNumeric
                "size-alpha" -> SizeAlpha
                "size-waist-length" -> SizeWaistLength
                "size-range" -> SizeRange
                "size-default" -> SizeDefault
                "size-bra" -> SizeBra
                else -> RadioButton // Default to RadioButton if no match
            }
        }
    }

    /**
     * True for the six Size entries only, since no other value contains "size".
     */
    fun isFashionSize(): Boolean {
        return this.value.contains("size")
    }
}
