package listeners

/**
 * The host of the locker picker: receives the chosen CleverPoint or BoxNow point, or null.
 */
interface PickerListener {
    fun onPointSelected(selectedPoint: Any?)
}
