/*
 * Per-item e-commerce event fields, named after GA4 item parameters; each field is nullable.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

data class KmmEventItem(
    val item_id: String?,
    val item_name: String?,
    val affiliation: String?,
    val coupon: String?,
    val discount: Double?,
    val index: Int?,
    val item_brand: String?,
    val item_category: String?,
    val price: Double?,
    val quantity: Int?
)
