/*
 * Stand-in for Algolia InstantSearch (not served at a usable version): splits a highlighted value
 * such as "red <em>sho</em>es" into plain and highlighted tokens.
 */
package com.algolia.instantsearch.core.highlighting

data class HighlightToken(val content: String, val highlighted: Boolean)

data class HighlightedString(val original: String, val tokens: List<HighlightToken>)

class HighlightTokenizer(private val preTag: String = "<em>", private val postTag: String = "</em>") {

    operator fun invoke(input: String): HighlightedString {
        val tokens = mutableListOf<HighlightToken>()
        var position = 0
        while (position < input.length) {
            val start = input.indexOf(preTag, position)
            val end = if (start < 0) -1 else input.indexOf(postTag, start + preTag.length)
            // An opening tag without its closing tag is kept as plain text.
            if (start < 0 || end < 0) {
                tokens += HighlightToken(input.substring(position), false)
                break
            }
            if (start > position) tokens += HighlightToken(input.substring(position, start), false)
            tokens += HighlightToken(input.substring(start + preTag.length, end), true)
            position = end + postTag.length
        }
        return HighlightedString(input, tokens.filter { it.content.isNotEmpty() })
    }
}
