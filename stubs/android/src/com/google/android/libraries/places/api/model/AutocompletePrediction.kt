/*
 * Stand-in for the Places SDK (served only at versions that lack this API): one autocomplete
 * result. Its texts come back with the parts that matched the query marked by the given style.
 */
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.Spanned
import android.text.style.CharacterStyle

class AutocompletePrediction internal constructor(
    val placeId: String,
    private val primaryText: String,
    private val primaryMatches: List<IntRange>,
    private val secondaryText: String,
    private val secondaryMatches: List<IntRange>,
) {

    fun getPrimaryText(matchStyle: CharacterStyle?): SpannableString = styled(primaryText, primaryMatches, matchStyle)

    fun getSecondaryText(matchStyle: CharacterStyle?): SpannableString = styled(secondaryText, secondaryMatches, matchStyle)

    private fun styled(text: String, matches: List<IntRange>, style: CharacterStyle?): SpannableString {
        val spannable = SpannableString(text)
        if (style != null) matches.forEach {
            spannable.setSpan(CharacterStyle.wrap(style), it.first, it.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }
}
