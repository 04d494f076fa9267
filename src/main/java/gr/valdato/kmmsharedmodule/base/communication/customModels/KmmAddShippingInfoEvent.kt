/*
 * Immutable shipping-info event payload with currency, value, optional coupon and shipping tier,
 * and its items.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

data class KmmAddShippingInfoEvent(
    val currency: String,
    val value: Double,
    val coupon: String?,
    val shipping_tier: String?,
    val items: List<KmmEventItem>
)
