/*
 * Extends a RADSearchStyle with a debounce delay and character limits, and keeps one shared,
 * replaceable default. That default starts at 1000 ms and 3 to 100 characters.
 */
package com.valdato.radsystem.organisms.generalUse.searchView

data class RADLoadingSearchStyle(
    val searchStyle: RADSearchStyle,
    val delayInMs: Long,
    val minCharacters: Int,
    val maxCharacters: Int
) {
    companion object {
        private var defaultInstance : RADLoadingSearchStyle = RADLoadingSearchStyle(
            searchStyle = RADSearchStyle.getDefault(),
            delayInMs = 1000L,
            minCharacters = 3,
            maxCharacters = 100)
        fun getDefault() :RADLoadingSearchStyle {
            return defaultInstance
        }
        fun setDefault(value : RADLoadingSearchStyle) {
            // Only later getDefault calls see the new value. Instances already fetched keep the
            // old one.
            defaultInstance = value
        }
    }
}
