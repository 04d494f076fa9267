/*
 * Picks the heading text for a checkout delivery section from the selected shipments' method keys
 * and a flag for several courier-center deliveries, and decides whether a label goes with it. Both
 * members read only the constructor values, and the title is recomputed on each access.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutSelectedShipping
import kotlinx.serialization.Serializable
import app.core2.ResourceText
import platform.IconSet

@Serializable
class KmmUICheckoutTitleModel(
    val shippings: ArrayList<KmmCheckoutSelectedShipping>,
    val multipleDeliveriesFromCourierCenter: Boolean,
) {

    val title: String
        get() {
            // Several shipments with none of them consolidated get the multiple-deliveries title
            if (shippings.size > 1 && shippings.filter { it.shipmentMethodKey == "courier_center_standard_consolidated" }
                    .isEmpty()) {
                return ResourceText.getString(IconSet.multipleDeliveriesTitle())
            }
            // This point is reached with zero or one shipment, or with several where at least one
            // is consolidated; only the first shipment's key decides here, and an empty list gives
            // null, which falls to the standard title.
            val firstShipping = shippings.firstOrNull()
            return when (firstShipping?.shipmentMethodKey) {
                "courier_center_standard_consolidated" -> {
                    ResourceText.getString(IconSet.consolidatedDeliveryTitle())
                }
                "courier_center_standard" -> {
                    // For example, a single courier_center_standard shipment with this flag true
                    // still gets the multiple-deliveries title.
                    if (multipleDeliveriesFromCourierCenter) {
                        ResourceText.getString(IconSet.multipleDeliveriesTitle())
                    } else {
                        ResourceText.getString(IconSet.standardDeliveryTitle())
                    }
                }
                "diakinisis_saturday" -> {
                    ResourceText.getString(IconSet.saturdayDeliveryTitle())
                }
                else -> {
                    ResourceText.getString(IconSet.standardDeliveryTitle())
                }
            }
        }

    /**
     * True only for exactly one shipment that is consolidated; two consolidated shipments give
     * false.
     */
    fun showTitleLabel(): Boolean {
        return shippings.size == 1 && shippings.firstOrNull()?.shipmentMethodKey == "courier_center_standard_consolidated"
    }

}
