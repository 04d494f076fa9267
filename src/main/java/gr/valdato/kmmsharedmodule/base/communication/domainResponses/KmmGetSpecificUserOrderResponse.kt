/*
 * Serializable order detail model that adds status, tracking, shipment, payment, addresses and
 * product lines to GetUserOrderModel, all nullable and null until set, with a check for whether
 * the status counts as in progress.
 */
package gr.valdato.kmmsharedmodule.base.communication.domainResponses

import kotlinx.serialization.Serializable

@Serializable
class KmmGetSpecificUserOrderResponse : GetUserOrderModel() {
	var status: OrderStatusEnum? = null
	var trackingNumber: String? = null
	var shipmentMethodName: String? = null
	var imageUrl: String? = null
	var payment: KmmOrderPaymentModel? = null
	var shippingAddress: KmmSelectedShippingAddress? = null
	var billingAddress: KmmSelectedBillingAddress? = null
	var shipment: KmmOrderShipmentModel? = null
	var products: ArrayList<KmmOrderProductModel>? = null

	/**
	 * Returns true only for the eight statuses listed below; a null status or any other enum value
	 * gives false.
	 */
	fun isRunningOrder(): Boolean {
		return status == OrderStatusEnum.Preorder ||
				status == OrderStatusEnum.PartialDelivery ||
				status == OrderStatusEnum.Processing ||
				status == OrderStatusEnum.ToBeSent ||
				status == OrderStatusEnum.GivenToCourier ||
				status == OrderStatusEnum.DeliveredToThirdParty ||
				status == OrderStatusEnum.PaymentCheck ||
				status == OrderStatusEnum.Submitted
	}
}
