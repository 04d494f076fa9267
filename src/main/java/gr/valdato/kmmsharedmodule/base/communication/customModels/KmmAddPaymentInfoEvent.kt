/*
 * Immutable payment-info event payload with currency, value, optional coupon and payment type, and
 * its items.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

data class KmmAddPaymentInfoEvent(
    val currency: String,
    val value: Double,
    val coupon: String?,
    val payment_type: String?,
    val items: List<KmmEventItem>
)
