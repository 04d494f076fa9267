/*
 * Serializable delivery-change section with an optional title and subtitle over selectable
 * options, which start as an empty list.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

import kotlinx.serialization.Serializable

@Serializable
class KmmUIDeliveryChangeSection {
    var title: String? = null
    var subTitle: String? = null
    var options: MutableList<KmmUIDeliverySelectableModel> = ArrayList()
}
