/*
 * Adds to Algolia highlightable hits a default way to read a highlight found under a parent key
 * and an inner key, and turn it into a HighlightedString using the given pre and post tags.
 */
package gr.valdato.MVI_Base_Android.Algolia

import com.algolia.instantsearch.core.highlighting.HighlightTokenizer
import com.algolia.instantsearch.core.highlighting.HighlightedString
import com.algolia.instantsearch.highlighting.Highlightable
import kotlinx.serialization.json.JsonObject
import app.search.parseHighlightResult

interface NestedHighlightable : Highlightable {

    fun getNestedHighlight(
        parentDataKey: String,
        innerDataKey: String,
        findHighlight: (JsonObject) -> JsonObject = { it },
        preTag: String = "<em>",
        postTag: String = "</em>",
    ): HighlightedString? {
        // A hit with no highlight result gives null. Otherwise findHighlight (identity by default)
        // first narrows the JSON object, and a null parse result also gives null.
        return (findHighlight(_highlightResult ?: return null).parseHighlightResult(parentDataKey, innerDataKey))
            ?.let { HighlightTokenizer(preTag, postTag)(it.value) }
    }
}
