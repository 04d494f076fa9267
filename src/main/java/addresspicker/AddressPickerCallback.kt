package addresspicker

/**
 * Told by the address picker when its view model starts loading.
 */
interface AddressPickerCallback {
    fun onLoadingRequested()
}
