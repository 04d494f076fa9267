/*
 * Checkout response decoded with kotlinx.serialization: the cost figures, the shipments, the
 * options on offer, the current selection and the availability flags.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import kotlinx.serialization.Serializable

@Serializable
class ApiCheckoutModel {
    /**
     * Every field defaults to null, so kotlinx.serialization treats each one as optional and
     * leaves it null when the payload omits it.
     */
    var cost: Int? = null
    var paymentCost: Int? = null
    var productsCost: Int? = null
    var shippingCost: Int? = null
    var originalCost: Int? = null
    var shippingOriginalCost: Int? = null
    var paymentSurcharge: Int? = null
    var shipments: ArrayList<ApiCheckoutShipment>? = null
    var options: ApiCheckoutOption? = null
    var selected: ApiCheckoutSelectedHolder? = null
    var complete: Boolean? = null
    var allowCleverPoint: Boolean? = null
    var allowBoxNow: Boolean? = null
}
