/*
 * Lists the updates a delivery-type change screen can show: loading, closing, an error, or a list
 * of delivery sections, either as plain data or as a delivery change.
 */
package gr.valdato.kmmsharedmodule.base.logic.checkout

import gr.valdato.kmmsharedmodule.base.communication.customModels.KmmUIDeliveryChangeSection
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmErrorWrapperModel

sealed class ChangeDeliveryTypeState {
    object InitialState: ChangeDeliveryTypeState()
    object LoadingState: ChangeDeliveryTypeState()
    object CloseState: ChangeDeliveryTypeState()
    data class ErrorState(
        val data: KmmErrorWrapperModel
    ): ChangeDeliveryTypeState()
    data class DataState(
        val data: List<KmmUIDeliveryChangeSection>
    ): ChangeDeliveryTypeState()
    data class ChangeDeliveryState(
        val data: List<KmmUIDeliveryChangeSection>
    ): ChangeDeliveryTypeState()
}
