/*
 * Serializable, open response holding order summary info and an order list, both nullable.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
open class KmmGetUserOrderResponse : KmmBaseResponse() {
	var infoData: OrdersInfoModel? = null
	var data: List<GetUserOrderModel>? = null
}
