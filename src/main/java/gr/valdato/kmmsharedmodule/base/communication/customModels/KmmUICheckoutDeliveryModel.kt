/*
 * Serializable state for the checkout delivery section, built from the selected shippings and a
 * courier-center flag; the other display fields start empty, false or null for callers to fill.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCheckoutSelectedShipping
import kotlinx.serialization.Serializable

@Serializable
class KmmUICheckoutDeliveryModel(
    val selectedShippings: ArrayList<KmmCheckoutSelectedShipping>,
    val multipleDeliveriesFromCourierCenter: Boolean
) {
    var canEdit: Boolean = false
    var showPromotionalBanner: Boolean = false
    /**
     * Computed once from the two constructor values when the model is created.
     */
    var titleLabel: KmmUICheckoutTitleModel = KmmUICheckoutTitleModel(
        selectedShippings,
        multipleDeliveriesFromCourierCenter
    )
    var products: String = ""
    var deliveries: String = ""
    var dates: List<String>? = null
    var saturdayTime: String? = null
}
