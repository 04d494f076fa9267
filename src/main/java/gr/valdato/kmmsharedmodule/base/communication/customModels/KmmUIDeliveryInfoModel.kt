/*
 * Serializable set of optional delivery texts for shop, date, products and extra cost, plus
 * optional time entries; every field starts null until assigned.
 */
package gr.valdato.kmmsharedmodule.base.communication.customModels

import kotlinx.serialization.Serializable

@Serializable
class KmmUIDeliveryInfoModel {
    var title: String? = null
    var shopInfo: String? = null
    var dateInfo: String? = null
    var productsInfo: String? = null
    var extraDeliveryCostInfo: String? = null
    var timeInfo: List<KMMDeliveryTimeInfo>? = null
}
