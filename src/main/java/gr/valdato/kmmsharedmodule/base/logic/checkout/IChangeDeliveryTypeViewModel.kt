/*
 * Callback through which a delivery-type view receives each ChangeDeliveryTypeState.
 */
package gr.valdato.kmmsharedmodule.base.logic.checkout

interface IChangeDeliveryTypeViewModel {
    fun updateChangeDeliveryTypeState(state: ChangeDeliveryTypeState)
}
