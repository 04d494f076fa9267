package app.events

/**
 * A login finished; the home screen may ask for an address.
 */
class LoginCompletedEvent(private val selectAddress: Boolean, private val address: Boolean) {
    fun shouldSelectAddress(): Boolean = selectAddress
    fun hasAddress(): Boolean = address
}
