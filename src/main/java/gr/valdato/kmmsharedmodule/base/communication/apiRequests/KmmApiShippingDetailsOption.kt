/*
 * Carries one shipment's id and method key as a serializable request part; both are optional.
 */
package gr.valdato.kmmsharedmodule.base.communication.apiRequests

import kotlinx.serialization.Serializable

@Serializable
public class KmmApiShippingDetailsOption {
    public var shipmentId: String? = null
    public var shipmentMethodKey: String? = null
}
