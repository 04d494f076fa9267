/*
 * Immutable begin-checkout event payload: currency, value, optional coupon and the KmmEventItem
 * list.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

data class KmmBeginCheckoutEvent(
    val currency: String,
    val value: Double,
    val coupon: String?,
    val items: List<KmmEventItem>
)
