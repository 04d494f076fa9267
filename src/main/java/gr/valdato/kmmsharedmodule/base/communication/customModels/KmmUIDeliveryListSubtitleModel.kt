/*
 * Serializable model that carries only a single, non-null text string.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

import kotlinx.serialization.Serializable

@Serializable
class KmmUIDeliveryListSubtitleModel(
    val text: String){

}
