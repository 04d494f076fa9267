/*
 * Event payload pairing a currency and value with its KmmEventItem list.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

data class KmmGenericEvent(
    val currency: String,
    val value: Double,
    val items: List<KmmEventItem>
)
