/*
 * Holds checkout totals, shipments, payment options, current selections and delivery flags as a
 * kotlinx-serializable model; every field defaults to null, so missing keys stay null.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import java.util.ArrayList
import kotlinx.serialization.Serializable

@Serializable
class KmmCheckoutModel{
    var cost: Int? = null
    var paymentCost: Int? = null
    var productsCost: Int? = null
    var shippingCost: Int? = null
    var originalCost: Int? = null
    var originalShippingCost: Int? = null
    var paymentSurcharge: Int? = null
    /**
     * A null value means no list was given, which differs from an empty list.
     */
    var shipments: ArrayList<KmmCheckoutShipment>? = null
    var options: KmmCheckoutOption? = null
    var selected: KmmCheckoutSelectedHolder? = null
    var complete: Boolean? = null
    var allowCleverPoint: Boolean? = null
    var allowBoxNow: Boolean? = null
}
