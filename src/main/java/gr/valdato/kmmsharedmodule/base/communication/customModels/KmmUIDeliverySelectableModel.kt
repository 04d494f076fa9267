/*
 * Serializable selectable entry whose key is fixed at construction, while its ids, flags, texts
 * and delivery entries stay mutable.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

import kotlinx.serialization.Serializable

@Serializable
class KmmUIDeliverySelectableModel(
    val shipmentMethodKey: String?=null)
{
    var shipmentIds: HashSet<String> = hashSetOf()
    var selected: Boolean?=null
    var title:String?=null
    var subtitle:String?=null
    var isSaturday: Boolean=false
    var isExpanded:Boolean=false
    var deliveries: MutableList<KmmUIDeliveryInfoModel> = mutableListOf()
    var numberOfDeliveriesStr:String?=null
    var showShopflixAtOne: Boolean=false

    /**
     * Returns the set's string form, such as "[7]" for one id or "[]" when the set is empty.
     */
    fun getShipmentId():String{
        return shipmentIds.toString()
    }
}
