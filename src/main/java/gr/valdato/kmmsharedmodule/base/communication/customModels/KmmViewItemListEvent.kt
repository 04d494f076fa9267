/*
 * Immutable event that holds a non-null item list under an optional list id and name.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

data class KmmViewItemListEvent(
    val item_list_id: String?,
    val item_list_name: String?,
    val items: List<KmmEventItem>,
)
