/*
 * Holds a user's order with optional totals, a creation time and nested sub-orders, and can recast
 * itself as one sub-order.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import java.util.ArrayList

import kotlinx.serialization.Serializable

@Serializable
open class GetUserOrderModel : KmmBaseResponse() {
  var mainOrderId: String? = null
  var id: String? = null
  var cost: Int? = null
  var subtotal: Int? = null
  var createdAt: String? = null
  var subOrders: ArrayList<KmmGetSpecificUserOrderResponse>? = null

  /**
   * Copies the five scalar fields into a new sub-order and sets its status to payment being
   * processed; subOrders is not copied.
   */
  fun asSuborder(): KmmGetSpecificUserOrderResponse {
    return KmmGetSpecificUserOrderResponse().also {
      it.subtotal = this.subtotal
      it.mainOrderId = this.mainOrderId
      it.id = this.id
      it.cost = this.cost
      it.createdAt = this.createdAt
      it.status = OrderStatusEnum.PaymentIsBeingProcessed
    }
  }
}
