/*
 * Lists every outcome the comparison screen can be told about, one at a time through
 * ICompareViewModel. Some carry the table to draw, a column's dropdown choices, a product id to
 * open, or whether the cart response code meant success. The object states carry no data.
 */
package gr.valdato.kmmsharedmodule.base.logic.compare

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmProductModel

sealed class CompareState {
  data class InitialState(var uiModel: UIModel, var shouldShowDropdowns: Boolean) : CompareState()
  data class DropdownDataState(
    var dropdownList: List<KmmProductModel>,
    var dropdownType: DropdownComparisonType
  ) : CompareState()
  data class RefreshState(var uiModel: UIModel) : CompareState()
  data class ErrorState(val error: KmmErrorWrapperModel) : CompareState()
  data class NavigateToPDPState(var id: String?) : CompareState()
  data class AddedToCartAlertState(val isQuantityModified: Boolean) : CompareState()
  object CloseState : CompareState()
  object CloseDropdownState : CompareState()
  object NavigateToCartState : CompareState()
  object LoadingState : CompareState()
}
