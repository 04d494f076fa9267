/*
 * Holds the category and search term to search by; searchType defaults to NoSearch.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

data class KmmSearchInstructions(
    var categoryId: String? = null,
    var categoryName: String? = null,
    var searchTerm: String? = null,
    var searchType: SearchDirectionsType = SearchDirectionsType.NoSearch
)
