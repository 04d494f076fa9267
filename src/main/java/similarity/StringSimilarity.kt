package similarity

import gr.valdato.kmmsharedmodule.base.logic.algoliaSearch.AlgoliaSmartSearchHelper

/**
 * How alike two texts are, from 0.0 to 1.0: one less the share of the longer text that must be
 * edited (Levenshtein distance) to turn one into the other. Two empty texts are alike (1.0).
 */
object StringSimilarity {
    fun similarity(first: String, second: String): Double {
        val longer = maxOf(first.length, second.length)
        if (longer == 0) return 1.0
        return (longer - AlgoliaSmartSearchHelper.getLevenshteinDistance(first, second)).toDouble() / longer
    }
}
