/*
 * Holds the look of a search field: icon and hint resource ids, colors, corner radius and an
 * outline flag. The color defaults are read from FoundationsHolder when each instance is
 * constructed, so they follow whatever foundations are loaded at that moment. The shared default
 * is built once, on first access to the companion, and nothing here replaces it afterwards.
 */
package com.valdato.radsystem.organisms.generalUse.searchView

import androidx.annotation.ColorInt
import gr.shopflix.mobileApp.R
import app.theme.FoundationsHolder
import utils.DimensionUtils

data class RADSearchStyle(
    val searchIcon: Int,
    val closeIcon: Int,
    val voiceSearchIcon: Int? = null,
    @ColorInt val borderColor: Int = FoundationsHolder.foundations.colors.grayscale4.toColorInt(),
    @ColorInt val backgroundColor: Int = FoundationsHolder.foundations.colors.surfacesSurface.toColorInt(),
    @ColorInt val loaderColor: Int = FoundationsHolder.foundations.colors.primaryBase.toColorInt(),
    val borderRadius: Float = DimensionUtils.dpToPx(16.0),
    val hintText: Int,
    val outlined: Boolean = false
) {
    companion object {
        /**
         * Unlike the parameter default, this instance is outlined. It takes loaderColor and the
         * absent voice icon from the constructor defaults.
         */
        private var defaultInstance : RADSearchStyle = RADSearchStyle(
            searchIcon = R.drawable.ic_search,
            closeIcon = R.drawable.ic_close,
            voiceSearchIcon = null,
            hintText = R.string.search_hint,
            borderRadius = DimensionUtils.dpToPx(16),
            backgroundColor = FoundationsHolder.foundations.colors.surfacesSurface.toColorInt(),
            borderColor = FoundationsHolder.foundations.colors.grayscale4.toColorInt(),
            outlined = true
        )
        fun getDefault() :RADSearchStyle {
            return defaultInstance
        }
    }
}
