package com.valdato.radsystem.organisms.generalUse.searchView

import androidx.annotation.ColorInt
import com.valdato.radsystem.R
import app.theme.FoundationsHolder
import util.dpToPx

data class RADSearchStyle(
    val searchIcon: Int,
    val closeIcon: Int,
    val voiceSearchIcon: Int? = null,
    @ColorInt val borderColor: Int = FoundationsHolder.foundations.colors().borderColor().argb(),
    @ColorInt val backgroundColor: Int = FoundationsHolder.foundations.colors().backgroundColor().argb(),
    @ColorInt val loaderColor: Int = FoundationsHolder.foundations.colors().loaderColor().argb(),
    val borderRadius: Float = dpToPx(16.0),
    val hintText: Int,
    val outlined: Boolean = false
) {
    companion object {
        private var defaultInstance : RADSearchStyle = RADSearchStyle(
            searchIcon = R.drawable.ic_search,
            closeIcon = R.drawable.ic_close,
            voiceSearchIcon = null,
            hintText = R.string.search_hint,
            borderRadius = dpToPx(16),
            backgroundColor = FoundationsHolder.foundations.colors().backgroundColor().argb(),
            borderColor = FoundationsHolder.foundations.colors().borderColor().argb(),
            outlined = true
        )
        fun getDefault() :RADSearchStyle {
            return defaultInstance
        }
    }
}
