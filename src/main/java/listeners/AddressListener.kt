package listeners

import addresspicker.RadUserAddress

/**
 * The host of the address screens: the picker hands it the address chosen on the map, the
 * confirmation form tells it when the address was saved or deleted.
 */
interface AddressListener {
    fun onAddressSelected(userAddress: RadUserAddress?)
    fun onFinish()
}
