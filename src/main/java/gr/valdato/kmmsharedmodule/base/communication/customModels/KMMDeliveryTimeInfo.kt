/*
 * Serializable delivery option that holds a shipment method key, editable text and a selected flag
 * that starts as false.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

import kotlinx.serialization.Serializable

@Serializable
class KMMDeliveryTimeInfo(
    val shipmentMethodKey: String,
    var text: String
) {
    var selected: Boolean = false
}
