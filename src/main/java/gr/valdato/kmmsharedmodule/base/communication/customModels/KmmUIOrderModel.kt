/*
 * Holds one order's display data as mutable fields, serializable with kotlinx.serialization, and
 * derives two checks from its products and its first status entry.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.OrderStatusEnum
import kotlinx.serialization.Serializable

@Serializable
class KmmUIOrderModel {
    var mainOrderNumber: String? = null
    var imageUrl: String? = null
    var statusTitle: String? = null
    var orderNumber: String? = null
    var orderDate: String? = null
    var orderDeliveryDate: String? = null
    var vendorName: String? = null
    var orderPrice: String? = null
    var trackingNumber: String? = null
    var courierName: String? = null
    var subtotal: String? = null
    var shippingCost: String? = null
    var extraCost: String? = null
    /**
     * Defaults to an empty list but may be set to null, so readers must use safe calls, as
     * isPaymentInProgress does.
     */
    var status: MutableList<KmmUIStatusModel>? = arrayListOf()
    var products: MutableList<KmmUIProductModel> = arrayListOf()
    var showAsNew: Boolean = false
    var isExpanded: Boolean = false
    var isLockerDelivery: Boolean = false

    /**
     * Returns true when at least one product exists; products is non-null, so no null check is
     * needed.
     */
    fun getHasSpecificDetails(): Boolean {
        return products.isNotEmpty()
    }

    // The first status entry tells whether the payment is still being processed.
    fun isPaymentInProgress(): Boolean {
        // Compares the first entry's subtitle text with the enum's title string rather than with
        // an enum value.
        return status?.firstOrNull()?.subtitle == OrderStatusEnum.PaymentIsBeingProcessed.title
    }
}
