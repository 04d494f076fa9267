/*
 * Receives each home screen state the view model publishes.
 */
package gr.valdato.kmmsharedmodule.base.logic.home

interface IHomeBuilderViewModel {
    fun updateHomeBuilderState(state: HomeBuilderState)
}
