/*
 * Immutable purchase event payload: currency, transaction id, total value, optional coupon,
 * shipping and tax, and the purchased KmmEventItem list.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

data class KMMPurchaseEvent(
    val currency: String,
    val transaction_id: String,
    val value: Double,
    val coupon: String?,
    val shipping: Double?,
    val tax: Double?,
    val items: List<KmmEventItem>
)
