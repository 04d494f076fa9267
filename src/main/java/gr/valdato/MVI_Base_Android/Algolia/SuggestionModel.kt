/*
 * Holds one suggestion record decoded from JSON: the query text, the raw "_highlightResult" object
 * and its object ID. It exposes the highlighted query through the Highlightable lookup.
 */
package gr.valdato.MVI_Base_Android.Algolia

import com.algolia.instantsearch.core.highlighting.HighlightedString
import com.algolia.instantsearch.highlighting.Highlightable
import com.algolia.search.model.ObjectID
import com.algolia.search.model.indexing.Indexable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class SuggestionModel(
    val query: String? = null,
    @SerialName("_highlightResult") override val _highlightResult: JsonObject?,
    override val objectID: ObjectID
) : Indexable, Highlightable {

  /**
   * Reads the "query" entry of _highlightResult through getHighlight, and the nullable result
   * covers a missing entry.
   */
  fun highlightQuery(): HighlightedString? {
    return getHighlight("query")
  }
}
