/*
 * Four search direction modes, from a single category to no search.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

enum class SearchDirectionsType {
    SingleCategory, PreselectedCategory, AllCategories, NoSearch
}
