/*
 * Maps a deserialized specific-order API payload into a KmmGetSpecificUserOrderResponse. Both
 * transform overloads copy the plain fields, convert nested payment, address, shipment and product
 * models through their own converters, then hand the result to the parent's transform to fill the
 * shared order fields.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiResponses

import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmGetSpecificUserOrderResponse
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.OrderStatusEnum
import kotlinx.serialization.Serializable

@Serializable
class ApiGetSpecificUserOrderModel : ApiGetUserOrderModel() {
    var status: String? = null
    var trackingNumber: String? = null
    var shipmentMethodName: String? = null
    var imageUrl: String? = null
    var payment: KmmApiOrderPaymentModel? = null
    var shippingAddress: KmmApiSelectedShippingAddress? = null
    var billingAddress: KmmApiSelectedBillingAddress? = null
    var shipment: KmmApiOrderShipmentModel? = null
    var products: ArrayList<KmmApiOrderProductModel>? = null

    /**
     * A call with no arguments resolves to this overload rather than the one below, because Kotlin
     * prefers the candidate that needs no default values; no main order id is set.
     */
    fun transform(): KmmGetSpecificUserOrderResponse {
        val result = KmmGetSpecificUserOrderResponse()
        result.status = OrderStatusEnum.getEnumByString(status)
        result.trackingNumber = trackingNumber
        result.shipmentMethodName = shipmentMethodName
        result.imageUrl = imageUrl
        result.payment = payment?.transform()
        result.shippingAddress = shippingAddress?.transformToDomainModel()
        result.billingAddress = billingAddress?.transformToDomainModel()
        result.shipment = shipment?.transform()
        // The list is always created, so a payload without products yields an empty list, filled
        // in payload order.
        result.products = ArrayList()
        products?.forEach {
            result.products?.add(it.transform())
        }

        // Runs after the subclass fields are set, on the same result object.
        super.transform(orderModel = result, mainOrderId = null)

        return result
    }

    /**
     * For a sub-order under mainOrder; passing null also sets createdAt to null.
     */
    fun transform(mainOrder: ApiGetUserOrderModel? = null): KmmGetSpecificUserOrderResponse {
        val result = KmmGetSpecificUserOrderResponse()
        result.status = OrderStatusEnum.getEnumByString(status)
        result.trackingNumber = trackingNumber
        result.shipmentMethodName = shipmentMethodName
        result.imageUrl = imageUrl
        result.payment = payment?.transform()
        result.shippingAddress = shippingAddress?.transformToDomainModel()
        result.billingAddress = billingAddress?.transformToDomainModel()
        result.shipment = shipment?.transform()
        result.products = ArrayList()
        products?.forEach {
            result.products?.add(it.transform())
        }

        // createdAt is assigned after this call, so it replaces any value the parent wrote.
        super.transform(orderModel = result, mainOrderId = mainOrder?.id)

        // The creation date is taken from the main order, not from this sub-order
        result.createdAt = mainOrder?.createdAt

        return result
    }
}
