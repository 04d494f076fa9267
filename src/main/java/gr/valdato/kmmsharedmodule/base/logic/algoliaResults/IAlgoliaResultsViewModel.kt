/*
 * Callback through which the view receives each new results state.
 */
package gr.valdato.kmmsharedmodule.base.logic.algoliaResults

interface IAlgoliaResultsViewModel {
    fun updateAlgoliaResultState(state: AlgoliaResultState)
}
