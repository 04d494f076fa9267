/*
 * Receives each comparison state the view model emits, in emission order.
 */
package gr.valdato.kmmsharedmodule.base.logic.compare

interface ICompareViewModel {
   fun updateCompareState(state: CompareState)
}
