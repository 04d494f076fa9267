package app.ui

/**
 * Listener notified when a quantity changes.
 */
interface QuantityListener {

    /**
     * Triggered when the quantity is changed.
     *
     * @param quantity the new quantity
     * */
    fun onQuantityChanged(quantity: Int)

}
