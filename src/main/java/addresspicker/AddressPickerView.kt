/*
 * Contract for the picker screen: showing an address or Places autocomplete predictions, loading
 * and error states, map movement, instruction visibility and keyboard control.
 */
package addresspicker

import com.google.android.libraries.places.api.model.AutocompletePrediction

interface AddressPickerView {
    fun showLoading()
    fun showAddress(address: RadUserAddress?)
    fun showPredictions(autocompleteResults: ArrayList<AutocompletePrediction>)
    fun clearPredictions()
    fun setMapMoving(isMoving: Boolean)
    fun setInstructionsVisible(show: Boolean)
    fun showError()
    fun hideKeyboard()
    fun showSearchCard()
    fun showAddressInput()
    fun hidePredictions()
    fun setAddressText(address: String?)
}
