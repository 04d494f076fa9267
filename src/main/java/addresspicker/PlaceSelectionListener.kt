/*
 * Callback that receives the place id of a tapped autocomplete row, which may be null.
 */
package addresspicker

interface PlaceSelectionListener {
    fun onItemSelected(item: String?)
}
