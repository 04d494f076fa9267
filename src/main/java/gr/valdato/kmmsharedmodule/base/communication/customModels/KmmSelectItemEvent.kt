/*
 * Read-only select-item event data, which toEventMap turns into an analytics parameter map.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

data class KmmSelectItemEvent(
    val item_list_id: String?,
    val item_list_name: String?,
    val items: List<KmmEventItem>
)
