/*
 * Decides how a typed search should be scoped, given suggested categories, using fuzzy word
 * matching based on Levenshtein distance. getSearchDirections keeps at most the first two
 * categories and filters them to final ones. It first compares the whole term with each category
 * name; failing that, it checks whether every word of a category name nearly appears among the
 * term's words. On a word-level match those words are stripped and the remainder becomes the
 * query. Otherwise the search runs across all categories and an analytics event is logged. The
 * companion wrappers delegate to one lazily created shared instance.
 */
package gr.valdato.kmmsharedmodule.base.logic.algoliaSearch

import app.core2.AppServices
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmSearchCategory
import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmSearchInstructions
import gr.valdato.kmmsharedmodule.base.communication.customModels.SearchDirectionsType

private const val ZERO = 0
private const val ONE = 1
private const val TWO = 2
/**
 * Two strings within this edit distance count as the same, both for whole terms and for single
 * words.
 */
private const val TYPO_TOLERANCE_LIMIT = 2

class AlgoliaSmartSearchHelper {
    companion object {
        @Volatile
        private var INSTANCE: AlgoliaSmartSearchHelper? = null

        /**
         * The instance holds only a compiled regex, so every instance would behave the same.
         */
        fun getInstance(): AlgoliaSmartSearchHelper {
            if (INSTANCE == null) {
                INSTANCE = AlgoliaSmartSearchHelper()
            }

            return INSTANCE!!
        }

        /**
         * Builds a list of lists that holds a single locale entry.
         */
        fun getBaseCategoriesFilter(): List<List<String>> {
            val baseFilter = ArrayList<MutableList<String>>()
            baseFilter.add(mutableListOf("locale:el_GR"))

            return baseFilter
        }

        fun getLevenshteinDistance(str1: String, str2: String): Int {
            return getInstance().getLevenshteinDistance(str1, str2)
        }

        fun getSearchDirections(searchTerm: String?, searchCategories: List<KmmSearchCategory>?): KmmSearchInstructions {
            return getInstance().getSearchDirections(searchTerm, searchCategories)
        }
    }

    /**
     * A leading space yields an empty first part, and that empty part then takes part in matching
     * like any other word.
     */
    private val whiteSpaceDelimiter = "\\s+".toRegex()

    // Classic edit-distance table: num[j][i] is the distance between the first j chars of str1 and the first i chars of str2
    private fun getLevenshteinDistance(str1: String, str2: String): Int {
        val lenStr1 = str1.length
        val lenStr2 = str2.length
        val num = Array(lenStr1 + 1) { IntArray(lenStr2 + 1) }

        for (i in ZERO..lenStr1) {
            num[i][0] = i
        }
        for (j in ZERO..lenStr2) {
            num[0][j] = j
        }

        for (i in ONE..lenStr2) {
            for (j in ONE..lenStr1) {
                val cost = if (str1[j - 1] == str2[i - 1]) ZERO else ONE

                // Each cell takes the cheapest of deletion, insertion or substitution, where a
                // substitution costs 0 on equal chars. For example, "cat" vs "cart" ends at 1.
                num[j][i] = (num[j - 1][i] + 1).coerceAtMost((num[j][i - 1] + 1).coerceAtMost(num[j - 1][i - 1] + cost))
            }
        }
        return num[lenStr1][lenStr2]
    }

    /**
     * Any two strings of length at most 2 always count as equal, e.g. "tv" vs "pc" has distance 2.
     */
    private fun isAlmostEqual(str1: String, str2: String): Boolean {
        val dist = getLevenshteinDistance(str1, str2)
        return (dist <= TYPO_TOLERANCE_LIMIT)
    }

    /**
     * Returns the index of the first term within tolerance, or null when there is none or terms is
     * null.
     */
    private fun indexToDelete(terms: List<String>?, categoryNamePart: String): Int? {
        terms?.let {
            it.forEachIndexed { idx, str ->
                if (isAlmostEqual(str, categoryNamePart)) {
                    return idx
                }
            }
        }
        return null
    }

    private fun almostContains(terms: List<String>, categoryNamePart: String): Boolean {
        terms.forEach {
            if (isAlmostEqual(it, categoryNamePart)) {
                return true
            }
        }
        return false
    }

    /**
     * Nothing is removed here, so one search word may satisfy several category words.
     */
    private fun containedInSearchTerm(searchTerm: String, categoryName: String?): Boolean {
        return if (categoryName == null) false
        else {
            val categoryNameParts = categoryName.split(whiteSpaceDelimiter)
            val searchTermParts = searchTerm.split(whiteSpaceDelimiter).toMutableList()

            categoryNameParts.all {
                almostContains(searchTermParts, it)
            }
        }
    }

    /**
     * Case is not folded, so "shoes" vs "Shoes" costs one edit.
     */
    private fun getRemainingTerm(searchTerm: String, categoryName: String): String {
        val categoryNameParts = categoryName.split(whiteSpaceDelimiter)
        val searchTermParts = searchTerm.split(whiteSpaceDelimiter).toMutableList()

        // For each category word in turn, the first near-matching search word is removed. For
        // example, "red nike shoes" with category "Shoes" leaves [red, nike].
        for (cnp in categoryNameParts) {
            val idx = indexToDelete(searchTermParts, cnp)
            idx?.let {
                searchTermParts.removeAt(it)
            }
        }

        // Strips the list's toString brackets and separators to rejoin the words with single
        // spaces, e.g. "red nike".
        return searchTermParts.toString().replace("[", "").replace("]", "").replace(", ", " ")
    }

    /**
     * Compares the whole term with each full category name and returns the first within tolerance;
     * categories without a name are skipped.
     */
    private fun getMatchingCategory(searchTerm: String, finalCategories: List<KmmSearchCategory>): KmmSearchCategory? {
        if (finalCategories.isNotEmpty()) {
            for (matchingCheckCategory in finalCategories) {
                matchingCheckCategory.name?.let { mccn ->
                    val dist = getLevenshteinDistance(searchTerm, mccn)
                    if (dist <= TYPO_TOLERANCE_LIMIT) {
                        return matchingCheckCategory
                    }
                }
            }
        }
        return null
    }

    private fun foundInSearchTerm(searchTerm: String, category: KmmSearchCategory): KmmSearchInstructions {
        // The name is non-null here because containedInSearchTerm returns false for a null name.
        val remainingTerm = getRemainingTerm(searchTerm, category.name!!)
        // Leftover words become the query inside the preselected category; if nothing is left, the
        // search is confined to that single category.
        return if (remainingTerm.trim().isNotEmpty()) {
            KmmSearchInstructions(
                category.id,
                category.name,
                remainingTerm,
                SearchDirectionsType.PreselectedCategory
            )
        } else {
            KmmSearchInstructions(
                category.id,
                category.name,
                remainingTerm,
                SearchDirectionsType.SingleCategory
            )
        }
    }

    /**
     * The first category, in list order, whose words all appear in the term wins; otherwise the
     * search falls back to all categories.
     */
    private fun handleMatchingCategory(finalCategories: List<KmmSearchCategory>, searchTerm: String): KmmSearchInstructions {
        if (finalCategories.isNotEmpty()) {
            for (matchingCheckCategory in finalCategories) {
                if (containedInSearchTerm(searchTerm, matchingCheckCategory.name)) {
                    return foundInSearchTerm(searchTerm, matchingCheckCategory)
                }
            }

            AppServices.firebaseCommunication?.logEvent("search_suggestion_selected", null)

            return KmmSearchInstructions(
                searchTerm = searchTerm,
                searchType = SearchDirectionsType.AllCategories
            )
        } else {

            AppServices.firebaseCommunication?.logEvent("search_suggestion_selected", null)

            return KmmSearchInstructions(
                searchTerm = searchTerm,
                searchType = SearchDirectionsType.AllCategories
            )
        }
    }

    fun getSearchDirections(searchTerm: String?, allSearchCategories: List<KmmSearchCategory>?): KmmSearchInstructions {
        // subList returns a view of at most the first two suggestions.
        val searchCategories = allSearchCategories?.subList(0, TWO.coerceAtMost(allSearchCategories.size))

        // A null or blank term returns default instructions and logs nothing.
        if (searchTerm?.trim().isNullOrEmpty()) return KmmSearchInstructions()
        else {
            return if (searchCategories.isNullOrEmpty()) {

                AppServices.firebaseCommunication?.logEvent("search_suggestion_selected", null)

                KmmSearchInstructions(
                    searchTerm = searchTerm!!,
                    searchType = SearchDirectionsType.AllCategories
                )
            } else {
                // A null isFinal counts as not final.
                val finalCategories = searchCategories.filter {
                    it.isFinal == true
                }

                // The earlier blank check guarantees a non-null term. The whole-term match is
                // tried before the word-level match, so a close full-name match takes priority.
                val matchingCategory = getMatchingCategory(searchTerm!!, finalCategories)

                if (matchingCategory != null) {
                    // Keeps the full original term as the query.
                    KmmSearchInstructions(
                        matchingCategory.id,
                        matchingCategory.name,
                        searchTerm,
                        SearchDirectionsType.SingleCategory
                    )
                } else {
                    handleMatchingCategory(finalCategories, searchTerm)
                }
            }
        }
    }
}
