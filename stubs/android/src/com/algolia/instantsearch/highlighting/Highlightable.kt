/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): a hit that carries the
 * _highlightResult of its search response.
 */
package com.algolia.instantsearch.highlighting

import com.algolia.instantsearch.core.highlighting.HighlightTokenizer
import com.algolia.instantsearch.core.highlighting.HighlightedString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

interface Highlightable {

    val _highlightResult: JsonObject?

    /** The highlighted value of the attribute [key] of this hit, or null when the response has none. */
    fun getHighlight(key: String, preTag: String = "<em>", postTag: String = "</em>"): HighlightedString? {
        val value = ((_highlightResult?.get(key) as? JsonObject)?.get("value") as? JsonPrimitive)?.content ?: return null
        return HighlightTokenizer(preTag, postTag)(value)
    }
}
